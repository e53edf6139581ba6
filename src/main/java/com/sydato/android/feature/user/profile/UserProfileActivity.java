package com.sydato.android.feature.user.profile;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;

/**
 * The signed-in user's profile: messages, alerts (the notification centre) and connections.
 */
public class UserProfileActivity extends GuidebookActivity {

    /** The tab to open: 0 messages, 1 alerts, 2 connections. */
    public static final String EXTRA_MODE = "mode";
    /** The alert to open in the notification centre, as its gb:// url. */
    public static final String EXTRA_URL = "url";

    /** Started from a notification, so outside any task of the app. */
    public static Intent getIntentForNotification(Context context, int mode) {
        return new Intent(context, UserProfileActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getIntentForNotification(Context context, int mode, String url) {
        return getIntentForNotification(context, mode).putExtra(EXTRA_URL, url);
    }
}
