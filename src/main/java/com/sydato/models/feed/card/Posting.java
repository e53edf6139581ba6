package com.sydato.models.feed.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the feed cards that users post; subclasses write their own fields after these.
 */
public abstract class Posting implements Parcelable {

    @SerializedName("id")
    protected long mId;

    public Posting() {
    }

    public Posting(Parcel in) {
        mId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Posting && mId == ((Posting) o).mId;
    }

    @Override
    public int hashCode() {
        return (int) mId;
    }
}
