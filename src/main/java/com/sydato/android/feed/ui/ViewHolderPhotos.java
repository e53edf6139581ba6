/*
 * The heading depends on the view type: PHOTOS_POPULAR gives the popular string and any other type
 * the added one. Below it is a plural photo count.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.card.Photos;

/**
 * Photos just added (PHOTOS_ADDED) or the most liked (PHOTOS_POPULAR).
 */
public class ViewHolderPhotos extends FeedCardViewHolder {

    public ViewHolderPhotos(ViewGroup parent) {
        super(parent);
    }

    public void configure(int viewType, Photos photos) {
        // A null photo list counts as 0, so the zero form of the plural is shown instead of
        // failing.
        int count = photos.getPhotos() != null ? photos.getPhotos().size() : 0;
        show(getString(viewType == FeedAdapterItem.PHOTOS_POPULAR ? R.string.FEED_PHOTOS_POPULAR : R.string.FEED_PHOTOS_ADDED),
                itemView.getResources().getQuantityString(R.plurals.FEED_PHOTOS, count, count));
    }
}
