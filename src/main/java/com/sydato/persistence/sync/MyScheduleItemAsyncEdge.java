/*
 * Binds the context, session state and alarm receiver class that the schedule download needs, and
 * hands all three to ScheduleUtil.syncDown whenever the edge is asked to sync down.
 */
package com.sydato.persistence.sync;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.BaseSessionState;

/**
 * The edge of the user's My Schedule rows; the receiver sets their reminders. Its download is the
 * schedule's sync (ScheduleUtil.syncDown).
 */
public class MyScheduleItemAsyncEdge extends AsyncEdge {

    private final Context context;
    private final BaseSessionState sessionState;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    private MyScheduleItemAsyncEdge(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.context = context;
        this.sessionState = sessionState;
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    /**
     * Each call builds a new edge; nothing is cached between calls.
     */
    public static MyScheduleItemAsyncEdge getInstance(Context context, BaseSessionState sessionState,
            Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        return new MyScheduleItemAsyncEdge(context, sessionState, eventAlarmReceiver);
    }

    @Override
    public void syncDown() {
        // The cast requires the session state given to getInstance to be a SessionState; any other
        // BaseSessionState fails here with a ClassCastException.
        ScheduleUtil.syncDown(context, (SessionState) sessionState, eventAlarmReceiver);
    }
}
