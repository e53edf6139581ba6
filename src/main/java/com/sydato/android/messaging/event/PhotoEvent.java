/*
 * Carries the ids of a deleted album photo and of its album to subscribers; DELETED is its only
 * event type.
 */
package com.sydato.android.messaging.event;

/**
 * Something happened to an album photo.
 */
public class PhotoEvent {
    public enum EventType {
        DELETED
    }

    public final int photoId;
    public final int albumId;
    public final EventType eventType;

    public PhotoEvent(int photoId, int albumId, EventType eventType) {
        this.photoId = photoId;
        this.albumId = albumId;
        this.eventType = eventType;
    }
}
