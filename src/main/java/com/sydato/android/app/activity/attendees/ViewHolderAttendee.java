package com.sydato.android.app.activity.attendees;

import android.view.ViewGroup;

/**
 * An attendee row of the incoming connection requests or of the attendee list.
 */
public class ViewHolderAttendee extends ViewHolderUser {

    public ViewHolderAttendee(ViewGroup parent) {
        // Everything comes from ViewHolderUser; this type only names the attendee row.
        super(parent);
    }
}
