/*
 * Builds its dialog from the layout, title and button texts that the subclass supplies.
 * onCreateView binds the inflated layout first. The buttons are then rewired in onShow to call the
 * listener instead of closing the dialog. Whatever closes it, onDismiss also notifies the optional
 * dismiss listener.
 */
package com.sydato.android.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog with a title, a layout of the subclass's and a yes and a no button, which report to
 * the listener; the dismiss listener hears when the dialog goes.
 */
public abstract class YesNoDialogFragment extends DialogFragment {

    public interface YesNoListener {
        void onPositive();

        void onNegative();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Must be set before a button is pressed, because the click handlers call it without a check.
     */
    private YesNoListener listener;
    private DismissListener dismissListener;

    public void setListener(YesNoListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismissal runs first; the optional listener hears it afterwards.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public abstract int getLayout();

    public abstract int getPositiveText();

    public abstract int getNegativeText();

    public abstract int getTitle();

    /** Binds the inflated layout. */
    public abstract void onCreateView(View view);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(getLayout(), null);
        // Runs before the builder, so subclass fields such as the rating bar are bound before the
        // dialog can be shown.
        onCreateView(view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setView(view)
                .setPositiveButton(getPositiveText(), null)
                .setNegativeButton(getNegativeText(), null)
                .create();
        // The buttons report to the listener, which dismisses the dialog itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the buttons only once the dialog is shown, which is why the
                // handlers are set in this callback.
                AlertDialog alert = (AlertDialog) d;
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPositive();
                    }
                });
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onNegative();
                    }
                });
            }
        });
        return dialog;
    }
}
