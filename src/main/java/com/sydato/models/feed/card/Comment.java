package com.sydato.models.feed.card;

/**
 * A comment on a post or a photo; users can like it as they like posts.
 */
public class Comment extends Posting {
}
