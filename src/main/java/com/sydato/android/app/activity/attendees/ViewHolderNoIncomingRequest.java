/*
 * Builds the fixed text row that the attendees list shows when no connection request has come in.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

/**
 * The row that says there are no incoming connection requests.
 */
public class ViewHolderNoIncomingRequest extends RecyclerView.ViewHolder {

    public ViewHolderNoIncomingRequest(ViewGroup parent) {
        // Inflated without attaching, since the RecyclerView adds the row itself. The layout's
        // root must be a TextView for the cast below.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_text_row, parent, false));
        ((TextView) itemView).setText(R.string.NO_INCOMING_REQUESTS);
    }
}
