/*
 * A feed post model that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. writeToParcel and the Post(Parcel) constructor must handle fields in the same order,
 * after the Posting part. The local bitmap travels in the parcel only when a local album id is
 * set, and it is transient, so Gson skips it. Equality compares every field, including the
 * superclass state.
 */
package com.sydato.models.feed.card;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.feed.Photo;
import com.sydato.util.ComparisonUtil;
import com.sydato.util.DateUtil;

import java.util.Date;

public class Post extends Posting {

    @SerializedName("author")
    protected AttendeeConnection mAuthor;

    @SerializedName("machine_readable_text")
    protected String mText;

    @SerializedName("created_at")
    protected String mCreatedAt;

    @SerializedName("photo")
    Photo mPhoto;

    transient Bitmap mLocalBitmap;
    /**
     * -1 means no local album, and it also decides whether a bitmap slot exists in the parcel.
     */
    int mLocalAlbumId = -1;

    public Post() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel wrote: the Posting fields first, then author, text,
     * timestamp, photo and album id.
     */
    public Post(Parcel in) {
        super(in);
        mAuthor = in.readParcelable(AttendeeConnection.class.getClassLoader());
        mText = in.readString();
        mCreatedAt = in.readString();
        mPhoto = in.readParcelable(Photo.class.getClassLoader());
        mLocalAlbumId = in.readInt();

        // The bitmap slot is read only when the id just read is not -1. Reading it otherwise would
        // consume bytes that belong to whatever follows in the parcel.
        if (mLocalAlbumId != -1) {
            mLocalBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }
    }

    public AttendeeConnection getAuthor() {
        return mAuthor;
    }

    public void setAuthor(AttendeeConnection author) {
        mAuthor = author;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Date getCreatedAt() {
        // A null or empty timestamp returns null without calling the parser; the raw string is
        // still available through getCreatedAtString.
        if (TextUtils.isEmpty(mCreatedAt)) return null;
        return DateUtil.parseIsoTimestamp(mCreatedAt);
    }

    public String getCreatedAtString() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public void setLocalBitmap(Bitmap localBitmap) { mLocalBitmap = localBitmap; }

    public Bitmap getLocalBitmap() { return mLocalBitmap; }

    public void setLocalAlbumId (int localAlbumId) { mLocalAlbumId = localAlbumId; }

    public int getLocalAlbumId() { return mLocalAlbumId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mAuthor, flags);
        dest.writeString(mText);
        dest.writeString(mCreatedAt);
        dest.writeParcelable(mPhoto, flags);
        dest.writeInt(mLocalAlbumId);
        // Must mirror the read in Post(Parcel): the bitmap slot exists whenever an album id is set
        if (mLocalAlbumId != -1) {
            // An absent or recycled bitmap is written as null so the slot still exists, and the
            // reader then gets a null bitmap.
            dest.writeParcelable(mLocalBitmap != null && !mLocalBitmap.isRecycled() ? mLocalBitmap : null, flags);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Instances of any Post subclass pass this type check, and the cast below relies on it.
        if (o == null || !Post.class.isAssignableFrom(o.getClass())) { return false; }

        Post post = (Post) o;

        // Timestamps are compared as parsed Dates, not as raw strings. The bitmap clause holds
        // when both bitmaps are non-null and not recycled, whatever their pixels; otherwise it
        // falls back to ComparisonUtil.equals on the two bitmaps.
        return super.equals(o)
                && ComparisonUtil.equals(getAuthor(), post.getAuthor())
               && ComparisonUtil.equals(getText(), post.getText())
                && ComparisonUtil.equals(getCreatedAt(), post.getCreatedAt())
                && ComparisonUtil.equals(getPhoto(), post.getPhoto())
                && ComparisonUtil.equals(getLocalAlbumId(), post.getLocalAlbumId())
                && ((getLocalBitmap() != null && !getLocalBitmap().isRecycled() && post.getLocalBitmap() != null && !post.getLocalBitmap().isRecycled()) || ComparisonUtil.equals(getLocalBitmap(), post.getLocalBitmap()));
    }

    /**
     * Lets Android rebuild a Post from a parcel through the Post(Parcel) constructor.
     */
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

}
