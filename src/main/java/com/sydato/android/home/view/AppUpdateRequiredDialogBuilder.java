package com.sydato.android.home.view;

import android.content.Context;

import com.sydato.module_common.Build;

/**
 * Tells the user that this guide needs a newer app.
 */
public class AppUpdateRequiredDialogBuilder extends MessageDialogBuilder {

    public interface Listener {
        void onDismiss();
    }

    public AppUpdateRequiredDialogBuilder(Context context, Listener listener) {
        // onDismiss runs however the dialog closes, not only when OK is pressed.
        super(context, Build.getStringUpdateNeeded(context), listener::onDismiss);
    }
}
