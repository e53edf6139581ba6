/*
 * Stores registration codes in a private preferences file, one integer per session, keyed by the
 * session id in decimal.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;

/** The user's registration state of each limited session, kept on the device. */
public class EventRegistration {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("event_registration", Context.MODE_PRIVATE);
    }

    public int getRegistrationStatus(Context context, long eventId) {
        // A session with no entry reads as NONE.
        return preferences(context).getInt(String.valueOf(eventId), RegisterStatusViewModel.NONE);
    }

    public void setRegistrationStatus(Context context, long eventId, int status) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // code.
        preferences(context).edit().putInt(String.valueOf(eventId), status).apply();
    }
}
