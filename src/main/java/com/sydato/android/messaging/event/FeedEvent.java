package com.sydato.android.messaging.event;

import com.sydato.models.AlbumPhoto;
import com.sydato.models.feed.Photo;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;

/**
 * Something happened in the feed: a card changed or went, or a photo was liked or unliked.
 */
public class FeedEvent {
    public enum EventType {
        UPDATED_POST,
        LIKED,
        UNLIKED,
        DELETED,
        CREATED
    }

    /**
     * A FeedCard, Photo or AlbumPhoto, or null. The photo constructors always set LIKED or
     * UNLIKED.
     */
    public final Object object;
    public final EventType eventType;
    /** For a photo post that replaces a temporary one: the temporary post and its id. */
    public final Integer tempPostId;
    public final Post oldPost;

    /** card may be null when the event is about no card in particular. */
    public FeedEvent(FeedCard card, EventType eventType) {
        this(card, eventType, null, null);
    }

    public FeedEvent(Photo photo, boolean liked) {
        this(photo, liked ? EventType.LIKED : EventType.UNLIKED, null, null);
    }

    public FeedEvent(AlbumPhoto photo, boolean liked) {
        this(photo, liked ? EventType.LIKED : EventType.UNLIKED, null, null);
    }

    public FeedEvent(Post post, EventType eventType, Integer tempPostId, Post oldPost) {
        // The cast selects the private constructor; without it this call would invoke itself.
        this((Object) post, eventType, tempPostId, oldPost);
    }

    private FeedEvent(Object object, EventType eventType, Integer tempPostId, Post oldPost) {
        this.object = object;
        this.eventType = eventType;
        this.tempPostId = tempPostId;
        this.oldPost = oldPost;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** The card of a card event (not of a photo's like). */
    public FeedCard getFeedItem() {
        // Throws ClassCastException when the event holds a Photo or AlbumPhoto.
        return (FeedCard) object;
    }
}
