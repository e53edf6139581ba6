package com.sydato.models.feed.card;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.feed.Photo;

import java.util.List;

/**
 * Photos of the guide: those just added, or the most liked.
 */
public class Photos extends Posting {
    @SerializedName("photos")
    List<Photo> mPhotos;

    /**
     * Returns the parsed list itself; null when the card has no photos.
     */
    public List<Photo> getPhotos() {
        return mPhotos;
    }
}
