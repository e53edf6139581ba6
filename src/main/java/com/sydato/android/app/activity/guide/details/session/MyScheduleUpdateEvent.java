package com.sydato.android.app.activity.guide.details.session;

import com.sydato.util.eventbus.Event;

/** My Schedule changed (a registration answered, or a sync brought rows). */
public class MyScheduleUpdateEvent extends Event {
}
