/*
 * Shows an AdminPost's title as the heading and its text below, hiding whichever one is empty.
 */
package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.models.feed.card.AdminPost;

/**
 * An organizer's post.
 */
public class ViewHolderAdminPost extends FeedCardViewHolder {

    public ViewHolderAdminPost(ViewGroup parent) {
        super(parent);
    }

    public void configure(AdminPost post) {
        show(post.getTitle(), post.getText());
    }
}
