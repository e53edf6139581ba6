/*
 * Builds a Cancel/confirm alert for leaving a limited session. The listener gets the dialog itself
 * so it can act on it. The alert is only created, so the caller must show it.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/** Asks before a limited session is removed from My Schedule. */
public class UnregisterDialog {

    public interface Listener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    public static AlertDialog create(Context context, Listener listener) {
        // Uses the unregister strings.
        return create(context, listener, R.string.UNREGISTER_TITLE, R.string.UNREGISTER_MESSAGE, R.string.UNREGISTER);
    }

    /**
     * Package-private so UnwaitlistDialog can reuse the same layout with its own title, message
     * and button text.
     */
    static AlertDialog create(Context context, final Listener listener, int title, int message, int positive) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog);
                    }
                })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .create();
    }
}
