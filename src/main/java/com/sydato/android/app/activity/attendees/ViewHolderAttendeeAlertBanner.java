/*
 * Inflates the shared attendee text row without attaching it, because the RecyclerView adds it.
 * The fixed banner text is set once here, so the row needs no binding later.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

/**
 * The banner over the attendee list.
 */
public class ViewHolderAttendeeAlertBanner extends RecyclerView.ViewHolder {

    public ViewHolderAttendeeAlertBanner(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_text_row, parent, false));
        ((TextView) itemView).setText(R.string.ATTENDEE_ALERT_BANNER);
    }
}
