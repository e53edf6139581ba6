package com.sydato.persistence;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Finds the downloaded guides: each lives in a folder named by its product identifier under the
 * app's files/guides.
 */
public class GuideBundleFactory {

    private static final String GUIDES_DIRECTORY = "guides";

    private static File getRoot(Context context) {
        return new File(context.getFilesDir(), GUIDES_DIRECTORY);
    }

    /** The folder an installed guide lives in. */
    public static File getDirectory(String id, Context context) {
        return new File(getRoot(context), id);
    }

    /** The bundle of an installed guide; null when no such guide is on the device. */
    public static GuideBundle get(String id, Context context) {
        File directory = getDirectory(id, context);
        // A plain file named like the id also gives null.
        return directory.isDirectory() ? new GuideBundle(directory) : null;
    }

    /** The product identifiers of the installed guides. */
    public static List<String> getInstalledIds(Context context) {
        String[] ids = getRoot(context).list();
        // list() gives null when the root folder is missing; the returned list is fixed-size.
        return ids == null ? Collections.<String>emptyList() : Arrays.asList(ids);
    }

    /**
     * The installed bundle, or one copied from the app's assets (guides/&lt;productId&gt;/) the
     * first time; null when neither is there.
     */
    public static GuideBundle getExistingOrCreateFromAssets(String productId, Context context) {
        GuideBundle existing = get(productId, context);
        if (existing != null) {
            return existing;
        }
        AssetManager assets = context.getAssets();
        String assetDirectory = GUIDES_DIRECTORY + "/" + productId;
        try {
            // When the asset folder holds no files, nothing is copied and the final get returns
            // null.
            for (String name : assets.list(assetDirectory)) {
                try (InputStream in = assets.open(assetDirectory + "/" + name)) {
                    // commons-io creates the missing guide folder on the first copy.
                    FileUtils.copyInputStreamToFile(in, new File(new File(getRoot(context), productId), name));
                }
            }
        } catch (IOException e) {
            // Files copied before the failure stay; the folder then exists, so this and later
            // calls return that bundle without copying again.
            Log.e("Guidebook", "Could not install guide " + productId + " from assets", e);
        }
        return get(productId, context);
    }
}
