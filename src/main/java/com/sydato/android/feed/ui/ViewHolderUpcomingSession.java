/*
 * The heading depends on the view type: MY_SCHEDULE gives the My Schedule string, and any other
 * type, UPCOMING_SESSION included, gives the upcoming one. The session's name is the text line
 * below it.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.card.SessionCard;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * A session starting soon (UPCOMING_SESSION), or the next one in My Schedule (MY_SCHEDULE).
 */
public class ViewHolderUpcomingSession extends FeedCardViewHolder {

    public ViewHolderUpcomingSession(ViewGroup parent, Guide guide) {
        super(parent);
    }

    public void configure(SessionCard session, int viewType, Guide guide) {
        show(getString(viewType == FeedAdapterItem.MY_SCHEDULE ? R.string.FEED_MY_SCHEDULE_SESSION : R.string.FEED_UPCOMING_SESSION), session.getName());
    }
}
