/*
 * Fills the shared card from two fixed string resources, a title and a text, taking nothing from a
 * model.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;

/**
 * The feed's heading row.
 */
public class ViewHolderFeedBanner extends FeedCardViewHolder {

    public ViewHolderFeedBanner(ViewGroup parent) {
        super(parent);
    }

    public void configure() {
        show(getString(R.string.FEED_BANNER_TITLE), getString(R.string.FEED_BANNER_TEXT));
    }
}
