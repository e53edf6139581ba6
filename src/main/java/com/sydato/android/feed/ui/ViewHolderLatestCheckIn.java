/*
 * Shows the place as the heading and, below it, a count line from FEED_CHECK_INS; the count
 * chooses the plural form and is also its format argument.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.card.LatestCheckIn;

/**
 * The latest check-ins at a place.
 */
public class ViewHolderLatestCheckIn extends FeedCardViewHolder {

    public ViewHolderLatestCheckIn(ViewGroup parent) {
        super(parent);
    }

    public void configure(LatestCheckIn checkIn) {
        show(checkIn.getLocation(), itemView.getResources().getQuantityString(R.plurals.FEED_CHECK_INS, checkIn.getCount(), checkIn.getCount()));
    }
}
