/*
 * Builds an alert that lists conflicting sessions by name. The setters must run before show,
 * because show reads all of them and iterates the event list. The dialog is kept so dismiss can
 * close it later.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.persistence.guide.GuideEvent;

import java.util.List;

/** Warns that sessions to add overlap sessions already in My Schedule, naming them. */
public class ScheduleConflictDialog {

    public interface Listener {
        void onPositive();

        void onNegative();
    }

    private final Context context;
    private Listener listener;
    private boolean addingMultipleEvents;
    private boolean conflictsAreLocal;
    private List<GuideEvent> guideEvents;
    /**
     * Set by show; stays null until then.
     */
    private AlertDialog dialog;

    public ScheduleConflictDialog(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAddingMultipleEvents(boolean addingMultipleEvents) {
        this.addingMultipleEvents = addingMultipleEvents;
    }

    public void setConflictsAreLocal(boolean conflictsAreLocal) {
        this.conflictsAreLocal = conflictsAreLocal;
    }

    public void setGuideEvents(List<GuideEvent> guideEvents) {
        this.guideEvents = guideEvents;
    }

    public void show() {
        StringBuilder names = new StringBuilder();
        // Puts each name on its own line. For example, with events A and B the message ends with
        // "\n\nA\nB".
        for (GuideEvent event : guideEvents) {
            names.append('\n').append(event.getName());
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.SCHEDULE_CONFLICT)
                .setMessage(context.getString(addingMultipleEvents ? R.string.SCHEDULE_CONFLICTS_MESSAGE
                        : R.string.SCHEDULE_CONFLICT_MESSAGE) + "\n" + names)
                .setPositiveButton(conflictsAreLocal ? R.string.ADD_ANYWAY : R.string.REGISTER_ANYWAY,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onPositive();
                            }
                        })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative();
                    }
                })
                .show();
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
