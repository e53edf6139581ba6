package com.sydato.persistence;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ScheduleSyncUtil {

    /**
     * Starts the upload of the My Schedule rows waiting for it (syncStatus 1). The upload is the
     * schedule sync edge's, which comes with the schedule sync; until then the rows stay waiting.
     */
    public static void syncUp(Context context, BaseSessionState sessionState,
                              Class<? extends BroadcastReceiver> eventAlarmReceiver) {
    }
}
