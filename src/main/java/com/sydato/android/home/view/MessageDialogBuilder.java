package com.sydato.android.home.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * A dialog with a message and an OK button, which tells when it is closed.
 */
public class MessageDialogBuilder {

    private final AlertDialog.Builder builder;

    protected MessageDialogBuilder(Context context, CharSequence message, Runnable onClosed) {
        // A null button listener just closes the dialog, and the dismiss listener reports it. Each
        // show() makes a new dialog.
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.OK, null)
                .setOnDismissListener(dialog -> onClosed.run());
    }

    public void show() {
        builder.show();
    }
}
