/*
 * The heading depends on the view type: LIMITED_SPACE_SESSION gives the limited-space string, and
 * any other type, MOST_POPULAR_SESSION included, gives the popular one. The session's name is the
 * text line below it.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.card.SessionCard;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * A popular session (MOST_POPULAR_SESSION), or one with few spaces left (LIMITED_SPACE_SESSION).
 */
public class ViewHolderPopularSession extends FeedCardViewHolder {

    public ViewHolderPopularSession(ViewGroup parent) {
        super(parent);
    }

    public void configure(SessionCard session, int viewType, Guide guide) {
        show(getString(viewType == FeedAdapterItem.LIMITED_SPACE_SESSION ? R.string.FEED_LIMITED_SESSION : R.string.FEED_POPULAR_SESSION), session.getName());
    }
}
