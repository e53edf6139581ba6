package com.sydato.android.app.fragment;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/** Asks before the user leaves the wait list of a session. */
public class UnwaitlistDialog {

    /**
     * Shares the callbacks of UnregisterDialog, so one create method serves both dialogs.
     */
    public interface Listener extends UnregisterDialog.Listener {
    }

    public static AlertDialog create(Context context, Listener listener) {
        return UnregisterDialog.create(context, listener, R.string.UNWAITLIST_TITLE, R.string.UNWAITLIST_MESSAGE,
                R.string.UNWAITLIST);
    }
}
