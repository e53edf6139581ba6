package com.sydato.models.feed.card;

import com.sydato.models.feed.FeedAdapterItem;

/**
 * A card of the activity feed.
 */
public interface FeedCard {
    /** The card's kind as the API names it, e.g. "post" or "check_in". */
    String getCardType();

    /** The feed's row type for the card's kind (FeedAdapterItem); EMPTY for a kind it does not show. */
    default int getCardViewType() {
        // A kind missing from the map gives null here. Unboxing it would throw, hence the check.
        Integer viewType = FeedAdapterItem.CARD_VIEW_TYPES.get(getCardType());
        return viewType != null ? viewType : FeedAdapterItem.EMPTY;
    }
}
