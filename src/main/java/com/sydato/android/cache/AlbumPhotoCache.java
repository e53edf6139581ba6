package com.sydato.android.cache;

import android.content.Context;

import com.sydato.models.AlbumPhoto;

/**
 * The photos of one album as last seen, with their like counts.
 */
public class AlbumPhotoCache extends PrefsCache {

    public AlbumPhotoCache(Context context, int albumId) {
        super(context, "album_photos_" + albumId);
    }

    public AlbumPhoto getPhoto(int photoId) {
        return read(String.valueOf(photoId), AlbumPhoto.class);
    }

    public void write(AlbumPhoto photo) {
        put(String.valueOf(photo.getId()), photo);
    }
}
