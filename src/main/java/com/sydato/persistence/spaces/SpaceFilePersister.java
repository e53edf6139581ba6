/*
 * Lays out per-space files under a storage root that subclasses supply. Each space gets root/uid,
 * which holds an image directory and an image_update directory used to stage replacements. Image
 * files are named image_<height>h_<width>w.<ext>. getImageSet parses those names back into Image
 * objects with file URIs, and getFileNameForImage produces names in the same form with a png
 * extension.
 */
package com.sydato.persistence.spaces;

import com.sydato.models.Image;
import com.sydato.models.ImageSet;
import com.sydato.persistence.Space;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public abstract class SpaceFilePersister {

    /**
     * Capture group indexes in the image file regex: height is the first number, width the second.
     */
    private static final int GROUP_HEIGHT = 1;
    private static final int GROUP_WIDTH = 2;

    public boolean spaceDataExists(String uid) {
        return new File(getDirectoryForSpace(uid)).exists();
    }

    public String getDirectoryForSpace(Space space) {
        return getDirectoryForSpace(space.getUid());
    }

    public String getDirectoryForSpace(String uid) {
        return getSpaceStorageRoot() + File.separator + uid;
    }

    public boolean createSpaceDirectory(Space space) {
        return createSpaceDirectory(space.getUid());
    }

    public boolean createSpaceDirectory(String uid) {
        File f = new File(getDirectoryForSpace(uid));
        // True when the directory already exists or when mkdirs creates it along with any missing
        // parents.
        return f.exists() || f.mkdirs();
    }

    public boolean deleteSpaceDirectory(Space space) {
        return deleteSpaceDirectory(space.getUid());
    }

    public boolean deleteSpaceDirectory(String uid) {
        try {
            File f = new File(getDirectoryForSpace(uid));
            // Commons IO returns without error when the directory is absent, so a missing space
            // also yields true.
            FileUtils.deleteDirectory(f);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public List<String> getSpaceUids() {
        File directory = new File(getSpaceStorageRoot());
        // list returns null when the root is missing or is not a directory; otherwise every entry
        // name, file or directory, counts as a space uid.
        if (directory.list() == null) {
            return Collections.emptyList();
        } else {
            return Arrays.asList(directory.list());
        }
    }

    public ImageSet getImageSet(Space space) {
        return getImageSet(space.getUid());
    }

    public ImageSet getImageSet(String uid) {
        String setPath = getImageSetPath(uid);
        File setDir = new File(setPath);
        if (!setDir.exists()) {
            return null;
        }

        // Only names shaped like the image pattern are kept, and an existing but empty directory
        // gives an empty set rather than null.
        String[] files = setDir.list((d, n) -> n.matches(makeImageSetRegexForFilename("image")));

        ImageSet set = new ImageSet();
        for (String file : files) {
            Image image = fromFileName(getImageSetPath(uid), "image", file);
            if (image != null) {
                set.add(image);
            }
        }
        return set;
    }

    public String getFileNameForImage(Image image) {
        return String.format("%s_%dh_%dw.%s", "image", image.getHeight(), image.getWidth(), "png");
    }

    public String getImageSetPath(String uid) {
        return getDirectoryForSpace(uid) + File.separator + "image";
    }

    public String getImageSetUpdatePath(String uid) {
        return getDirectoryForSpace(uid) + File.separator + "image_update";
    }

    /**
     * Replaces the image set with any images that are stored in the update directory
     * @param uid The space UID
     * @return true if the swap was successful, false otherwise.
     */
    public boolean replaceImagesWithUpdate(String uid) {
        File updateDir = new File(getImageSetUpdatePath(uid));
        // Without a staged update nothing changes and the result is false.
        if (updateDir.exists()) {
            File originalDir = new File(getImageSetPath(uid));

            boolean deleteSuccessful = true;
            try {
                FileUtils.deleteDirectory(originalDir);
            } catch (IOException e) {
                deleteSuccessful = false;
            }

            if (deleteSuccessful) {
                // The old image directory is already gone at this point, so the result depends
                // only on the rename.
                return updateDir.renameTo(originalDir);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private String makeImageSetRegexForFilename(String filename) {
        return filename + "_([0-9]+)h_([0-9]+)w.(?:[a-zA-Z0-9]+)";
    }

    private Image fromFileName(String path, String imageName, String filename) {
        String searchPattern = makeImageSetRegexForFilename(imageName);
        Pattern p = Pattern.compile(searchPattern);
        Matcher m = p.matcher(filename);

        if (!m.matches()) {
            return null;
        }

        MatchResult result = m.toMatchResult();
        int height = Integer.parseInt(result.group(GROUP_HEIGHT));
        int width = Integer.parseInt(result.group(GROUP_WIDTH));

        return new Image(width, height, "file://" + path + File.separator + filename);
    }

    /**
     * Gets the directory where the app can store space data such as images
     * @return The file system path
     */
    public abstract String getSpaceStorageRoot();

}
