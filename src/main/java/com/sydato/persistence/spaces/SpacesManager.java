package com.sydato.persistence.spaces;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.models.Image;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.events.SpaceChangedEvent;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The installed spaces (database rows plus image files) and the current one. init() must run
 * once, at app start.
 */
public class SpacesManager {

    /**
     * Set by init(); get() returns null before it runs.
     */
    private static SpacesManager instance;

    private final SpaceDbPersister dbPersister;
    private final CurrentSpacePersister currentSpacePersister;
    private final SpaceFilePersister filePersister;

    public static void init(Context context) {
        // Space images live under the app's files directory, in "spaces".
        final File root = new File(context.getFilesDir(), "spaces");
        instance = new SpacesManager(new DaoSpaceDbPersister(context), new SharedPrefsCurrentSpacePersister(context),
                new SpaceFilePersister() {
                    @Override
                    public String getSpaceStorageRoot() {
                        return root.getPath();
                    }
                });
    }

    public static SpacesManager get() {
        return instance;
    }

    SpacesManager(SpaceDbPersister dbPersister, CurrentSpacePersister currentSpacePersister,
                  SpaceFilePersister filePersister) {
        this.dbPersister = dbPersister;
        this.currentSpacePersister = currentSpacePersister;
        this.filePersister = filePersister;
    }

    /**
     * The space set as current, else the build's default space; a space that is not installed
     * yet is known by its uid alone.
     */
    public Space getCurrentSpace() {
        String uid = currentSpacePersister.getCurrentSpaceUid();
        if (uid == null) {
            uid = currentSpacePersister.getDefaultSpaceUid();
        }
        Space space = getSpace(uid);
        // A space that is not installed comes back with only its uid and no icon images.
        return space != null ? space : new Space(null, uid, null);
    }

    /** Makes the space current and tells the app of it. */
    public void setCurrentSpace(Space space) {
        currentSpacePersister.setCurrentSpace(space);
        // The space is stored before the event is posted, so listeners that read the current space
        // see the new one.
        new SpaceChangedEvent().post();
    }

    /** Whether going from one space to the other needs a sign-in through the other's SSO provider. */
    public boolean isSsoLoginNeeded(Space from, Space to) {
        // From a space with provider A to one with B, sign-in to B is needed. To a space without a
        // provider it never is, nor between two spaces of the same provider.
        return to.getSsoProvider() != null && !TextUtils.equals(from.getSsoProvider(), to.getSsoProvider());
    }

    /** Whether going from one space to the other must end the session of the first's SSO provider. */
    public boolean isSsoLogoutNeeded(Space from, Space to) {
        // Sign-out is needed only when the first space has a provider and the second's differs,
        // including a second space without one.
        return from.getSsoProvider() != null && !TextUtils.equals(from.getSsoProvider(), to.getSsoProvider());
    }

    public boolean spaceExists(String uid) {
        return dbPersister.spaceExists(uid);
    }

    /** An installed space with its icon images; null when it is not installed. */
    public Space getSpace(String uid) {
        Space space = dbPersister.getSpace(uid);
        if (space != null) {
            // Icon images come from the file persister on every read; the stored row does not hold
            // them.
            space.setIconImage(filePersister.getImageSet(uid));
        }
        return space;
    }

    /** The installed spaces with their icon images. */
    public List<Space> getSpaces() {
        List<Space> spaces = dbPersister.getSpaces();
        for (Space space : spaces) {
            space.setIconImage(filePersister.getImageSet(space.getUid()));
        }
        return spaces;
    }

    /** Deletes the images staged for an update of the space. */
    public void clearUpdateData(Space space) {
        // deleteQuietly throws nothing, so clearing when nothing is staged is harmless.
        FileUtils.deleteQuietly(new File(filePersister.getImageSetUpdatePath(space.getUid())));
    }

    /** The file an updated image of the space is staged in until update() takes it. */
    public File getUpdateFileForImage(Space space, Image image) {
        File directory = new File(filePersister.getImageSetUpdatePath(space.getUid()));
        // mkdirs creates missing parents and does nothing when the directory already exists.
        directory.mkdirs();
        return new File(directory, filePersister.getFileNameForImage(image));
    }

    /** Stores the space and makes its staged images its images. */
    public void update(Space space) {
        // The row is stored first, then the space's directory is made, then the staged images
        // replace the current ones.
        dbPersister.addSpace(space);
        filePersister.createSpaceDirectory(space);
        filePersister.replaceImagesWithUpdate(space.getUid());
    }
}
