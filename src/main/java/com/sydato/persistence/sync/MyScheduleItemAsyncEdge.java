package com.sydato.persistence.sync;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.sydato.persistence.BaseSessionState;

/**
 * The edge of the user's My Schedule rows; the receiver sets their reminders.
 */
public class MyScheduleItemAsyncEdge extends AsyncEdge {

    public static MyScheduleItemAsyncEdge getInstance(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        return new MyScheduleItemAsyncEdge();
    }
}
