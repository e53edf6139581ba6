/*
 * Handles the add/remove button of a session with limited seats. It signs the user in first when
 * needed, confirms removal, and checks the user's own schedule for clashes. It then registers the
 * user or puts them on the waitlist through LimitedRegistrationInteractor. A
 * LimitedRegistrationHelper built for the session calls back into refreshView. After a sign-up,
 * handleActivityResult updates the login state and resumes the add flow.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.ArrayList;
import java.util.List;

public class LimitedRegistrationAction extends RegistrationAction implements LimitedRegistrationHelper.ViewRefreshListener {
    static final int REQUEST_CODE = 10;

    private final boolean added;
    private final GuideEventDao guideEventDao;
    private LimitedRegistrationHelper interactorListener;
    private LimitedRegistrationInteractor limitedRegistrationInteractor;
    /**
     * As a field initializer this runs after the superclass constructor, so it uses whatever
     * context that constructor set.
     */
    private RegistrationApi api = RetrofitProvider.newApi(RegistrationApi.class,
            Settings.getAPIHost(context));
    private boolean loggedIn;

    public LimitedRegistrationAction(SessionActionView view, boolean added, boolean loggedIn) {
        super(view, added);
        this.loggedIn = loggedIn;
        this.added = added;
        // The context is cast to SessionDetailsContext here and below, so this action works only
        // inside a session details screen.
        interactorListener = new LimitedRegistrationHelper(context, context.guide.getId().intValue(),
                context.guide.getProductIdentifier(), ((SessionDetailsContext) context).session);
        interactorListener.setViewRefreshListener(this);
        limitedRegistrationInteractor = new LimitedRegistrationInteractor(context,
                api, interactorListener, ((SessionDetailsContext) context).session,
                GlobalsUtil.GUIDE.getProductIdentifier(),
                SessionState.getInstance().getData());
        guideEventDao = GuideSet.get().getDownloadedWithId((int) GlobalsUtil.GUIDE_ID).getDatabase(context).getSession().getGuideEventDao();
    }

    @Override
    public void run() {
        // Signed-out users go to sign-up first, and the answer returns to handleActivityResult
        // with REQUEST_CODE.
        if (!loggedIn) {
            SignUpForkActivity.startForResult(activity, REQUEST_CODE);
            return;
        }

        if (added) {
            showConfirmation();
        } else {
            if (resolveLocalConflicts()) {
                registerOrWaitlist();
            }
        }
    }

    @Override
    protected void onUserFinishAdding() {
        if (loggedIn) {
            super.onUserFinishAdding();
        } else {
            // Sign-up is prompted only when a reminder choice was made; handleActivityResult sets
            // the value back to -1 on cancel.
            if (remindMinutesBefore != -1) {
                SignUpForkActivity.startForResult(activity, REQUEST_CODE);
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // After a successful sign-up, login state is taken from the current user, and then the
            // add flow resumes.
            loggedIn = GlobalsUtil.CURRENT_USER != null;
            onUserFinishAdding();
        } else {
            // Any other result, including a cancelled sign-up or a different request code, clears
            // the reminder choice, so onUserFinishAdding will not prompt again.
            remindMinutesBefore = -1;
        }
    }

    /**
     * Returns true when registration may go ahead at once. The loop stops at the first clash whose
     * capacity is zero or more. For example, clashes [A with null capacity, B with capacity 30]
     * return true and show no dialog. Only when every clash has null or negative capacity does the
     * dialog appear and false come back, leaving the next step to its buttons.
     */
    private boolean resolveLocalConflicts() {
        List<GuideEvent> myScheduleConflict = ScheduleUtil.getMyScheduleConflict(context, ((SessionDetailsContext) context).session, context.guide);
        if (myScheduleConflict.size() > 0) {
            List<GuideEvent> unlimitedConflicts = new ArrayList<>();
            for (GuideEvent item : myScheduleConflict) {
                if (item.getMaxCapacity() == null || item.getMaxCapacity() < 0) {
                    unlimitedConflicts.add(item);
                } else {
                    return true;
                }
            }

            if (unlimitedConflicts.size() > 0) {
                showLocalConflictsDialog(unlimitedConflicts);
                return false;
            }
        }

        return true;
    }

    private void showConfirmation() {
        UnregisterDialog.create(context,
                new UnregisterDialog.Listener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Removal happens before the refresh so the view redraws in its removed
                        // state.
                        remove();
                        dialog.dismiss();
                        view.refresh();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    private void showLocalConflictsDialog(List<GuideEvent> guideEvents) {
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(context);
        dialog.setGuideEvents(guideEvents);
        dialog.setConflictsAreLocal(true);
        dialog.setAddingMultipleEvents(false);

        dialog.setListener(
                new ScheduleConflictDialog.Listener() {
                    @Override
                    public void onPositive() {
                        // Accepting the clash continues with the same register-or-waitlist step
                        // that run uses.
                        registerOrWaitlist();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    @Override
    public void refreshView() {
        view.refresh();
    }

    private void registerOrWaitlist() {
        // Equal counts mean no seats are left, so the user joins the waitlist. For example, 25
        // registered of 25 waitlists, while 24 of 25 registers.
        if (((SessionDetailsContext) context).session.getRegisteredAttendees().equals(((SessionDetailsContext) context).session.getMaxCapacity())) {
            limitedRegistrationInteractor.waitlist(false);
        } else {
            limitedRegistrationInteractor.register(false);
        }
    }
}
