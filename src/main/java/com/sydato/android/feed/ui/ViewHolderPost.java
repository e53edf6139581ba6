package com.sydato.android.feed.ui;

import android.view.ViewGroup;

import com.sydato.models.feed.card.Post;

/**
 * An attendee's post.
 */
public class ViewHolderPost extends FeedCardViewHolder {

    public ViewHolderPost(ViewGroup parent) {
        super(parent);
    }

    public void configure(Post post) {
        show(post.getAuthor() != null ? post.getAuthor().getName(itemView.getContext()) : null, post.getText());
    }
}
