package com.sydato.persistence.sync;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.sydato.persistence.BaseSessionState;

/**
 * The edge of the user's own (ad hoc) schedule items; the receiver sets their reminders.
 */
public class AdHocScheduleItemAsyncEdge extends AsyncEdge {

    public static AdHocScheduleItemAsyncEdge getInstance(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        return new AdHocScheduleItemAsyncEdge();
    }
}
