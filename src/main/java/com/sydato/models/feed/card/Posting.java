/*
 * Carries the id, card type, like count and liked flag that these feed cards share. The card type
 * feeds FeedCard's row-type lookup, and identity rests on the id alone.
 */
package com.sydato.models.feed.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the feed cards that users post; subclasses write their own fields after these.
 */
public abstract class Posting implements Parcelable, FeedCard {

    @SerializedName("id")
    protected long mId;

    @SerializedName("card_type")
    protected String mCardType;

    @SerializedName("like_count")
    protected int mLikeCount;

    @SerializedName("liked")
    protected boolean mLiked;

    public Posting() {
    }

    /**
     * Reads in writeToParcel's order; a subclass reading its own fields must call this first so
     * that the stream lines up.
     */
    public Posting(Parcel in) {
        mId = in.readLong();
        mCardType = in.readString();
        mLikeCount = in.readInt();
        // The liked flag travels as an int, 1 for true and 0 for false.
        mLiked = in.readInt() == 1;
    }

    public int getId() {
        return (int) mId;
    }

    @Override
    public String getCardType() {
        return mCardType;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mCardType);
        dest.writeInt(mLikeCount);
        dest.writeInt(mLiked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Any two postings with the same id match, whatever their subclass.
        return o instanceof Posting && mId == ((Posting) o).mId;
    }

    @Override
    public int hashCode() {
        return (int) mId;
    }
}
