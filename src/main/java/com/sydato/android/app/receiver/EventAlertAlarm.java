package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms of My Schedule events (ScheduleReminderUtil). The reminder
 * notification comes with My Schedule's reminders.
 */
public class EventAlertAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
