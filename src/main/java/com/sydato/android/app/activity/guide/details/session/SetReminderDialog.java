/*
 * Builds a reminder picker from the session start and the current time, and hands the chosen
 * offset in minutes to the listener. "No reminder" is always listed first; each offset is listed
 * only while that reminder time is still in the future.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.schedule.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Asks how long before a session to remind the user: no reminder, or one of the offsets whose
 * reminder is still ahead. No reminder is reported as -1.
 */
public class SetReminderDialog {

    public interface Listener {
        void onReminderSet(int reminderTimeOffsetInMinutes);
    }

    /**
     * Candidate reminder offsets in minutes, in the order they are listed.
     */
    static final int[] OFFSETS = {5, 10, 15, 30, 60};

    private final Context context;
    private final Date start;
    private final Listener listener;

    public SetReminderDialog(Context context, Date start, Listener listener) {
        this.context = context;
        this.start = start;
        this.listener = listener;
    }

    public void show() {
        // These two lists are kept in step, so the index of a clicked label is also the index of
        // its offset; index 0 is always -1 for "No reminder".
        final List<Integer> offsets = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        offsets.add(-1);
        labels.add(context.getString(R.string.NO_REMINDER));
        for (int minutes : OFFSETS) {
            // The math is done in long milliseconds. For example, with the start 20 minutes away,
            // 5, 10 and 15 pass (15 minutes before start is still 5 minutes ahead), while 30 and
            // 60 fail, so four items are listed.
            if (start.getTime() - minutes * 60_000L > System.currentTimeMillis()) {
                offsets.add(minutes);
                labels.add(ScheduleUtil.getAlarmText(minutes, context));
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.SET_REMINDER)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the clicked label back to its offset.
                        listener.onReminderSet(offsets.get(which));
                    }
                })
                .show();
    }
}
