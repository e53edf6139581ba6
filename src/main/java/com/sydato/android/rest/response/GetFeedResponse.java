package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of feed cards: the posts that users wrote.
 */
public class GetFeedResponse {
    @SerializedName("cards")
    List<Post> mCards;

    /**
     * Copied into a new list typed as FeedCard; null, not empty, when the body had no cards.
     */
    public List<FeedCard> getCards() {
        return mCards != null ? new ArrayList<FeedCard>(mCards) : null;
    }
}
