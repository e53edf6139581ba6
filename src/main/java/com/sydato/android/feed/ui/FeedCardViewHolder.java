/*
 * Base holder for the feed card rows. It inflates view_feed_card and provides show, which sets the
 * heading and the text and hides each one that is null or empty; so show("Title", null) leaves a
 * single line. getString reads resources through the item view's context.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

/**
 * A feed card row: a heading and a text, each hidden while empty.
 */
class FeedCardViewHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final TextView text;

    FeedCardViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_feed_card, parent, false));
        title = itemView.findViewById(R.id.feedCardTitle);
        text = itemView.findViewById(R.id.feedCardText);
    }

    void show(CharSequence title, CharSequence text) {
        this.title.setText(title);
        this.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        this.text.setText(text);
        this.text.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses the item view's context, since a holder has none of its own.
     */
    String getString(int resId, Object... args) {
        return itemView.getContext().getString(resId, args);
    }
}
