package com.sydato.persistence;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sydato.models.Image;
import com.sydato.models.ImageSet;

import java.io.File;

/**
 * The folder of one downloaded guide: its guide.db, app_guide.db and images.
 */
public class GuideBundle {

    private final File directory;

    public GuideBundle(File directory) {
        this.directory = directory;
    }

    public String getFilePath(String fileName) {
        return new File(directory, fileName).getPath();
    }

    /** The image at a path inside the bundle; null when there is none. */
    public Bitmap getBitmap(String path) {
        // Decodes the whole image into memory; null when the file is missing or not an image.
        return BitmapFactory.decodeFile(getFilePath(path));
    }

    /**
     * The image at a path inside the bundle, with its pixel size; null when there is none.
     */
    public ImageSet getImageSet(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(getFilePath(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header: no bitmap is returned, only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // A width of zero or less means the file could not be decoded as an image.
        if (!file.isFile() || options.outWidth <= 0) {
            return null;
        }
        ImageSet set = new ImageSet();
        set.add(new Image(options.outWidth, options.outHeight, "file://" + file.getPath()));
        return set;
    }
}
