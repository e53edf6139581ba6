package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;

/**
 * The card that asks the user to post.
 */
public class ViewHolderJoinTheFun extends FeedCardViewHolder {

    public ViewHolderJoinTheFun(ViewGroup parent) {
        super(parent);
    }

    public void configure() {
        // Heading only; the null text hides the text row.
        show(getString(R.string.FEED_JOIN_THE_FUN), null);
    }
}
