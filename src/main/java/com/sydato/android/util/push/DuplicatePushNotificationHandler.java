package com.sydato.android.util.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers each guide's last push text and when it came, so that a repeat of it within a few
 * minutes is not shown again.
 */
public class DuplicatePushNotificationHandler {
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    static final long ALLOWED_TIME_FRAME_MS = 5 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_messages", Context.MODE_PRIVATE);
    }

    /**
     * Only the last body of each guide is kept, so a text counts as new unless it equals that one.
     * The body must not be null.
     */
    public static boolean isMessageNew(Context context, int guideId, String body) {
        return !body.equals(prefs(context).getString(guideId + "_body", null));
    }

    public static boolean isLastDuplicateMessagePastAllowedTimeFrame(Context context, int guideId) {
        // A guide with no stored time reads 0, which is always past the window.
        return System.currentTimeMillis() - prefs(context).getLong(guideId + "_time", 0) > ALLOWED_TIME_FRAME_MS;
    }

    public static void storePushMessagesLocally(Context context, int guideId, String body) {
        prefs(context).edit()
                .putString(guideId + "_body", body)
                .putLong(guideId + "_time", System.currentTimeMillis())
                .apply();
    }
}
