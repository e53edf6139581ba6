/*
 * One text row serves both directions. configure sets the label and click for the given action,
 * and a click posts an AdjustIncomingRequestsEvent carrying that action on the default EventBus.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

import de.greenrobot.event.EventBus;

/**
 * The row under the incoming connection requests that shows all of them, or fewer.
 */
public class ViewHolderAdjustIncomingRequest extends RecyclerView.ViewHolder {

    public ViewHolderAdjustIncomingRequest(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_text_row, parent, false));
    }

    public void configure(final AdjustIncomingRequestsEvent.IncomingRequestViewAction action) {
        ((TextView) itemView).setText(action == AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL
                ? R.string.VIEW_ALL : R.string.VIEW_LESS);
        // Each configure call replaces the click listener, so a recycled row posts the action it
        // was last configured with.
        itemView.setOnClickListener(v -> EventBus.getDefault().post(new AdjustIncomingRequestsEvent(action)));
    }
}
