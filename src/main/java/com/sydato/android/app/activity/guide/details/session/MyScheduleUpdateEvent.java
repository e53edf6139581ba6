package com.sydato.android.app.activity.guide.details.session;

/**
 * Posted on the EventBus when a session was added to or removed from My Schedule.
 */
public class MyScheduleUpdateEvent {
}
