/*
 * Runs the add button's action for a session that is not limited. An added session is removed at
 * once. Otherwise a reminder dialog opens, and its choice is stored in remindMinutesBefore before
 * onUserFinishAdding sets the alarm. Each change posts a MyScheduleUpdateEvent and refreshes the
 * view. Subclasses can override the protected steps and hear activity results.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.migration.GuideGuideProvider;

/**
 * What pressing a session's add button does: takes an added session out of My Schedule, or asks
 * for a reminder (none: -1) and adds it.
 */
public class RegistrationAction {
    protected final DetailsContext context;
    protected final SessionActionView view;
    protected final Activity activity;
    /**
     * -1 means no reminder, matching what SetReminderDialog reports.
     */
    protected int remindMinutesBefore = -1;
    private final boolean added;

    public RegistrationAction(SessionActionView view, boolean added) {
        this.view = view;
        this.added = added;
        // The view's context must be a DetailsContext whose base context is the Activity;
        // otherwise these casts throw.
        this.context = (DetailsContext) view.getContext();
        this.activity = (Activity) context.getBaseContext();
    }

    public void run() {
        // Removal needs no dialog; the button is redrawn right away.
        if (added) {
            remove();
            view.refresh();
            return;
        }
        new SetReminderDialog(activity, session().getLocalStartTime().toDate(), new SetReminderDialog.Listener() {
            @Override
            public void onReminderSet(int minutes) {
                remindMinutesBefore = minutes;
                onUserFinishAdding();
            }
        }).show();
    }

    protected void onUserFinishAdding() {
        // Turns -1 (no reminder) into 0 for setAlarm; a chosen offset such as 15 passes unchanged.
        ScheduleUtil.setAlarm(Math.max(remindMinutesBefore, 0), session(),
                new GuideGuideProvider(GuideSet.get().getDownloadedWithId(context.guide.getId().intValue())),
                context, false);
        new MyScheduleUpdateEvent().post();
        view.refresh();
    }

    /** Hears the activity's results while the action is the view's. */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void remove() {
        ScheduleUtil.removeSchedule(context, session(), context.guide.getProductIdentifier());
        new MyScheduleUpdateEvent().post();
    }

    /**
     * Requires the context to be a SessionDetailsContext.
     */
    private GuideEvent session() {
        return ((SessionDetailsContext) context).session;
    }
}
