/*
 * Holds a profile that Gson fills by serialized name or that a Parcel restores; subclasses such as
 * AttendeeConnection supply the Parcelable creator, and identity rests on the id and the names.
 */
package com.sydato.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.util.UserUtil;
import com.sydato.util.ComparisonUtil;

/**
 * A user's public profile as the API sends it.
 */
public abstract class User implements Parcelable {

    @SerializedName("id")
    protected long mId;

    @SerializedName("first_name")
    protected String mFirstName;

    @SerializedName("last_name")
    protected String mLastName;

    @SerializedName("email")
    protected String mEmail;

    protected User() {
    }

    /**
     * Reads in the exact order that writeToParcel writes: id, first name, last name, email.
     */
    protected User(Parcel in) {
        mId = in.readLong();
        mFirstName = in.readString();
        mLastName = in.readString();
        mEmail = in.readString();
    }

    /**
     * The id is stored as a long and returned narrowed to int.
     */
    public int getId() {
        return (int) mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    /** The name to show, as UserUtil builds it. */
    public String getName(Context context) {
        return UserUtil.getName(context, mFirstName, mLastName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mEmail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only objects of the very same class can match, so a user of one subclass never equals one of
     * another; the email is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) { return false; }

        User user = (User) o;
        return mId == user.mId
                && ComparisonUtil.equals(mFirstName, user.mFirstName)
                && ComparisonUtil.equals(mLastName, user.mLastName);
    }

    /**
     * The hash uses the id alone, so equal users, which share an id, share a hash.
     */
    @Override
    public int hashCode() {
        return (int) mId;
    }
}
