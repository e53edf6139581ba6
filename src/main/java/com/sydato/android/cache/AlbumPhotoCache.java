package com.sydato.android.cache;

import android.content.Context;

import com.sydato.models.AlbumPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album as last seen, with their like counts, their order in the album and when
 * the whole album was last fetched.
 */
public class AlbumPhotoCache extends PrefsCache {
    /**
     * Holds the ids in album order as a JSON int array. Each photo is stored under its own id.
     */
    private static final String KEY_ORDER = "order";
    private static final String KEY_LAST_CHECKED = "last_checked";

    public AlbumPhotoCache(Context context, int albumId) {
        super(context, "album_photos_" + albumId);
    }

    public AlbumPhoto getPhoto(int photoId) {
        return read(String.valueOf(photoId), AlbumPhoto.class);
    }

    /** 0 while the whole album has never been fetched. */
    public long getLastTimeChecked() {
        return prefs.getLong(KEY_LAST_CHECKED, 0);
    }

    /**
     * The photos of the album as last fetched whole; inAlbumOrder keeps the album's order, else
     * they come by id.
     */
    public List<AlbumPhoto> getPhotos(boolean inAlbumOrder) {
        // Null until a whole-album update, so photos written singly are not listed before then.
        int[] ids = read(KEY_ORDER, int[].class);
        List<AlbumPhoto> photos = new ArrayList<>();
        if (ids != null) {
            if (!inAlbumOrder) {
                // Sorts the copy just read, so the stored album order is kept.
                java.util.Arrays.sort(ids);
            }
            for (int id : ids) {
                AlbumPhoto photo = getPhoto(id);
                // An id whose photo entry is missing is skipped.
                if (photo != null) {
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    /**
     * Writes the photos; wholeAlbum says they are all of the album, which then drops the others
     * and records the time of the fetch.
     */
    public void updateCache(List<AlbumPhoto> photos, boolean wholeAlbum) {
        if (wholeAlbum) {
            // On commit, the editor applies clear() before its puts, so the photos written below
            // survive the clear.
            edit().clear();
            int[] ids = new int[photos.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = photos.get(i).getId();
            }
            put(KEY_ORDER, ids);
            // Nothing here is saved until close().
            edit().putLong(KEY_LAST_CHECKED, System.currentTimeMillis());
        }
        for (AlbumPhoto photo : photos) {
            write(photo);
        }
    }

    public void write(AlbumPhoto photo) {
        put(String.valueOf(photo.getId()), photo);
    }
}
