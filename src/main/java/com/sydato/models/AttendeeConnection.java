package com.sydato.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The attendee behind a connection, e.g. the author of a feed post.
 */
public class AttendeeConnection extends User {

    public AttendeeConnection() {
    }

    protected AttendeeConnection(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AttendeeConnection> CREATOR = new Parcelable.Creator<AttendeeConnection>() {
        public AttendeeConnection createFromParcel(Parcel in) {
            return new AttendeeConnection(in);
        }

        public AttendeeConnection[] newArray(int size) {
            return new AttendeeConnection[size];
        }
    };
}
