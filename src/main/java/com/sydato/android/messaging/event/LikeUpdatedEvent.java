package com.sydato.android.messaging.event;

/**
 * Posted when the user liked or unliked something.
 */
public class LikeUpdatedEvent {
}
