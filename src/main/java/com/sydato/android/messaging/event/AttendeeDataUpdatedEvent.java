package com.sydato.android.messaging.event;

/**
 * Posted on the EventBus when the signed-in user's attendee data has changed.
 */
public class AttendeeDataUpdatedEvent {
}
