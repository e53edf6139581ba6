package com.sydato.models.feed.card;

/**
 * A card of the activity feed.
 */
public interface FeedCard {
    /** The card's kind as the API names it, e.g. "post" or "check_in". */
    String getCardType();
}
