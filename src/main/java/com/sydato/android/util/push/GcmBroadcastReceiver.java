/*
 * Receives GCM broadcasts when GCM is the active push implementation. It parses the JSON payload
 * with Gson into either the legacy or the current notification model and passes it to the matching
 * PushNotificationHandler.handle overload.
 */
package com.sydato.android.util.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;
import com.sydato.persistence.Push;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here skips setResultCode, so the broadcast's result code is left as it was.
        if (Push.getPushImplementation() != Push.GCM) { return; }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);
        
        // Deleted-message and send-error notices are not parsed; they go straight to the result
        // code.
        if (!"deleted_messages".equals(messageType) &&
            !"send_error".equals(messageType)) {
            try {
                Gson gson = new Gson();

                // The legacy msg extra takes priority: when both msg and guidebook are non-empty,
                // only msg is parsed and handled.
                if (intent.hasExtra("msg") && !TextUtils.isEmpty(intent.getStringExtra("msg"))) {
                    PushNotificationLegacy notification = gson.fromJson(intent.getStringExtra("msg"), PushNotificationLegacy.class);

                    PushNotificationHandler.handle(context, notification);
                } else if (intent.hasExtra("guidebook") && !TextUtils.isEmpty(intent.getStringExtra("guidebook"))) {
                    PushNotification notification = gson.fromJson(intent.getStringExtra("guidebook"), PushNotification.class);

                    PushNotificationHandler.handle(context, notification);
                }
            } catch (JsonParseException e) {
                // Malformed JSON is logged and dropped, and the broadcast still ends with
                // RESULT_OK.
                Crashlytics.logException(e);
            }
        }

        // Runs on every path past the implementation check, including the skipped and failed ones,
        // so such a broadcast always reports success.
        setResultCode(Activity.RESULT_OK);
    }
}
