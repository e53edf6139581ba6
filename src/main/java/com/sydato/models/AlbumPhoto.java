/*
 * Holds one album photo as the API sends it, with Gson filling each field by its serialized name.
 * It can also be built from a feed Photo, and its like count and liked flag change in place as the
 * user likes it.
 */
package com.sydato.models;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.feed.Photo;

/**
 * A photo of a guide's album, with its likes.
 */
public class AlbumPhoto {
    @SerializedName("id")
    int mId;

    @SerializedName("album_id")
    int mAlbumId;

    @SerializedName("url")
    String mUrl;

    @SerializedName("small")
    String mSmall;

    @SerializedName("medium")
    String mMedium;

    @SerializedName("large")
    String mLarge;

    @SerializedName("like_count")
    int mLikeCount;

    /** The user who posted the photo, who alone may delete it. */
    @SerializedName("owner_id")
    int mOwnerId;

    @SerializedName("is_liked")
    boolean mIsLiked;

    /**
     * Copies only the id, album id, url and like count, so the size urls stay null, the owner id
     * stays 0 and the photo counts as not liked until the setters run.
     */
    public AlbumPhoto(Photo photo) {
        mId = photo.getId();
        mAlbumId = photo.getAlbumId();
        mUrl = photo.getUrl();
        mLikeCount = photo.getLikeCount();
    }

    public int getId() {
        return mId;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSmall() {
        return mSmall;
    }

    public String getMedium() {
        return mMedium;
    }

    public String getLarge() {
        return mLarge;
    }

    public int getOwnerId() {
        return mOwnerId;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public void setIsLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }
}
