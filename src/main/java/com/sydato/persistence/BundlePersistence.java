package com.sydato.persistence;

import android.content.Context;

import java.io.File;

/**
 * The files of a downloaded guide's folder (GuideBundleFactory).
 */
public class BundlePersistence {

    private final Context context;

    BundlePersistence(Context context) {
        this.context = context;
    }

    /** An image of the guide, by its path inside the guide's folder. */
    public File getImageAsFile(String productId, String image) {
        // Only builds the path; the file may not exist, so callers must check it.
        return new File(GuideBundleFactory.getDirectory(productId, context), image);
    }
}
