package com.sydato.android.factory;

import com.sydato.models.AlbumPhoto;
import com.sydato.models.feed.Photo;

public class AlbumPhotoFactory {

    /** The album photo that a feed photo shows. */
    public static AlbumPhoto createAlbumPhoto(Photo photo) {
        // A new object on each call; nothing is looked up or cached.
        return new AlbumPhoto(photo);
    }
}
