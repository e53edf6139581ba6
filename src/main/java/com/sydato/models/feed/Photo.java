/*
 * Holds a feed photo that Gson fills by serialized name or that a Parcel restores through CREATOR.
 * AlbumPhoto copies the id, album id, url and like count from it, and the like count is the only
 * field with a setter.
 */
package com.sydato.models.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.util.ComparisonUtil;

/**
 * A photo attached to a feed post.
 */
public class Photo implements Parcelable {

    @SerializedName("id")
    long mId;

    @SerializedName("url")
    String mUrl;

    @SerializedName("album_id")
    int mAlbumId;

    @SerializedName("like_count")
    int mLikeCount;

    /**
     * Reads the fields in the order writeToParcel writes them: id as a long, then url, album id
     * and like count.
     */
    protected Photo(Parcel in) {
        mId = in.readLong();
        mUrl = in.readString();
        mAlbumId = in.readInt();
        mLikeCount = in.readInt();
    }

    /**
     * Narrows the long id to int.
     */
    public int getId() {
        return (int) mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mUrl);
        dest.writeInt(mAlbumId);
        dest.writeInt(mLikeCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two photos match only when both the id and the url match; instanceof lets subclasses match
     * too.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Photo)) { return false; }

        Photo photo = (Photo) o;
        return mId == photo.mId && ComparisonUtil.equals(mUrl, photo.mUrl);
    }

    /**
     * The hash uses only the id, which equal photos share.
     */
    @Override
    public int hashCode() {
        return (int) mId;
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
