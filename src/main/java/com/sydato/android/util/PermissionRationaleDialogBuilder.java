package com.sydato.android.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Explains why a permission is needed. While the system can still ask, the dialog's action asks
 * again; once it can't, the action opens the app's settings.
 */
public class PermissionRationaleDialogBuilder {

    private final Activity activity;
    private final String message;
    /**
     * True while the system can still ask: the button says Continue and runs request; false shows
     * Settings and runs openSettings.
     */
    private final boolean showFinalRequest;
    private final Runnable openSettings;
    private final Runnable request;

    public PermissionRationaleDialogBuilder(Activity activity, String message, boolean showFinalRequest,
                                            Runnable openSettings, Runnable request) {
        this.activity = activity;
        this.message = message;
        this.showFinalRequest = showFinalRequest;
        this.openSettings = openSettings;
        this.request = request;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(showFinalRequest ? R.string.CONTINUE : R.string.SETTINGS,
                        (dialog, which) -> (showFinalRequest ? request : openSettings).run())
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
