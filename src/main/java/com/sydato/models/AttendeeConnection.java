package com.sydato.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The attendee behind a connection, e.g. the author of a feed post.
 */
public class AttendeeConnection extends User {

    public AttendeeConnection() {
    }

    /**
     * The connection entry of a user, e.g. the signed-in user in a list of who liked something.
     */
    public AttendeeConnection(User user) {
        // Copies the id and names only; the email stays null.
        mId = user.mId;
        mFirstName = user.mFirstName;
        mLastName = user.mLastName;
    }

    protected AttendeeConnection(Parcel in) {
        // Reads the fields in the order User writes them.
        super(in);
    }

    /**
     * Rebuilds parcels as AttendeeConnection; User is abstract and has no CREATOR of its own.
     */
    public static final Parcelable.Creator<AttendeeConnection> CREATOR = new Parcelable.Creator<AttendeeConnection>() {
        public AttendeeConnection createFromParcel(Parcel in) {
            return new AttendeeConnection(in);
        }

        public AttendeeConnection[] newArray(int size) {
            return new AttendeeConnection[size];
        }
    };
}
