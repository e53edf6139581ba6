/*
 * Shows the sponsor's name as the heading and its text below, each hidden when empty.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.models.feed.card.Sponsor;

/**
 * A sponsor of the guide.
 */
public class ViewHolderSponsor extends FeedCardViewHolder {

    public ViewHolderSponsor(ViewGroup parent) {
        super(parent);
    }

    public void configure(Sponsor sponsor) {
        show(sponsor.getName(), sponsor.getText());
    }
}
