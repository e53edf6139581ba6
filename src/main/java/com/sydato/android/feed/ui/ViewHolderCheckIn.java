/*
 * Shows a single heading, the FEED_CHECKED_IN string with the check-in's location filled in; the
 * null text hides the second line.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.card.CheckIn;

/**
 * The signed-in user's check-in.
 */
public class ViewHolderCheckIn extends FeedCardViewHolder {

    public ViewHolderCheckIn(ViewGroup parent) {
        super(parent);
    }

    public void configure(CheckIn checkIn) {
        show(getString(R.string.FEED_CHECKED_IN, checkIn.getLocation()), null);
    }
}
