/*
 * Holds one alert row, inflated from view_alert_item; configure passes an ActivityFeedEvent to
 * that row's view and marks whether it is the last row.
 */
package com.sydato.android.feature.user.profile.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.feed.ActivityFeedEvent;

public class ViewHolderAlert extends RecyclerView.ViewHolder {

    private ActivityFeedEventItemView itemView;

    public ViewHolderAlert(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_alert_item, parent, false));

        // The cast needs the layout's root to be an ActivityFeedEventItemView.
        this.itemView = (ActivityFeedEventItemView) super.itemView;
    }

    public void configure(ActivityFeedEvent object, boolean isLastItem) {
        itemView.bindObject(object);
        itemView.setLastItem(isLastItem);
    }
}
