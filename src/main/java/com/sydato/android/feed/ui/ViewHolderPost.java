/*
 * Binds a Post to the shared card: the author's name is the heading, hidden when there is no
 * author, and the post text goes below. The like row follows LikeUtil.isLiked: a filled heart in
 * the primary icon colour when liked, an outline in the secondary colour when not, with the count
 * beside it.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.LikeUtil;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.card.Post;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.DrawableUtil;

/**
 * An attendee's post, with its heart and like count; a tap on them likes or unlikes it.
 */
public class ViewHolderPost extends FeedCardViewHolder {

    public ViewHolderPost(ViewGroup parent) {
        super(parent);
    }

    public void configure(final Post post) {
        show(post.getAuthor() != null ? post.getAuthor().getName(itemView.getContext()) : null, post.getText());
        Context context = itemView.getContext();
        final ImageView heart = itemView.findViewById(R.id.feedCardHeart);
        final TextView likeCount = itemView.findViewById(R.id.feedCardLikeCount);
        boolean liked = LikeUtil.isLiked(context, post);
        heart.setImageDrawable(DrawableUtil.tintColorInt(context, liked ? R.drawable.ic_heart_filled_24 : R.drawable.ic_heart_24,
                AppThemeUtil.getColor(context, liked ? R.color.card_icon_primary : R.color.card_icon_secondary)));
        LikeUtil.setLikeCount(likeCount, post.getLikeCount());
        View like = itemView.findViewById(R.id.feedCardLike);
        // The like row is made visible on each bind, whatever its state in the shared layout.
        like.setVisibility(View.VISIBLE);
        // The heart and count views are passed along so that LikeUtil.like can update them itself
        // after a tap; this holder does not redraw them.
        like.setOnClickListener(v -> LikeUtil.like(v, post, NaturalKey.getContentTypeForObject(post), heart, likeCount, post, false));
    }
}
