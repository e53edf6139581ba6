package com.sydato.android.attendance.ui;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.home.view.MessageDialogBuilder;

/**
 * Tells the user that the guide is for signed-in users only.
 */
public class LoginRequiredDialogBuilder extends MessageDialogBuilder {

    public interface Listener {
        void onDialogClosed();
    }

    public LoginRequiredDialogBuilder(Context context, Listener listener) {
        // Listener is called through the dialog's close callback. A null listener throws here,
        // when the builder is made.
        super(context, context.getString(R.string.LOGIN_REQUIRED), listener::onDialogClosed);
    }
}
