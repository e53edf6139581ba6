/*
 * Shows a session's add or register button and builds a fresh action on each press. refresh reads
 * the My Schedule state, builds a DefaultRegistrationViewModel, and applies its text, icon,
 * enabled and selected state. While the view is attached, it registers an observer on the hosting
 * ObservableActivity so that activity results reach the last action created.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.ObservableActivity;
import com.sydato.ui.themeable.GBTextView;

/**
 * The add button of a session's details page (its context is a SessionDetailsContext): shows
 * the session's registration model, and runs the registration action of a limited session, or the
 * plain add action, when pressed. The action hears the activity's results.
 */
public class SessionActionView extends GBTextView implements View.OnClickListener {
    private final SessionDetailsContext context;
    private RegistrationAction action;

    /**
     * Forwards each activity result to the action created by the latest click, if there is one,
     * and always answers false.
     */
    private final ActivityDelegate.Observer resultObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (action != null) {
                action.handleActivityResult(requestCode, resultCode, data);
            }
            return false;
        }
    };

    public SessionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (SessionDetailsContext) context;
        setOnClickListener(this);
    }

    public void refresh() {
        // Builds a new model on every call, so the button always reflects the stored state.
        RegistrationViewModel model = new DefaultRegistrationViewModel(isAdded(), context);
        setText(model.getMainText());
        setCompoundDrawablesWithIntrinsicBounds(model.getMainIcon(), 0, 0, 0);
        setEnabled(model.isEnabled());
        setSelected(model.shouldShowBackgroundSelected());
    }

    @Override
    public void onClick(View view) {
        // Limited sessions get the registration action, which is also told whether a user is
        // signed in. The action is kept in a field so later activity results reach it.
        action = ScheduleUtil.isLimitedEvent(context.session)
                ? new LimitedRegistrationAction(this, isAdded(), GlobalsUtil.CURRENT_USER != null)
                : new RegistrationAction(this, isAdded());
        action.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
        // Registered on attach and removed on detach, so the observer lives only as long as the
        // view is attached.
        if (context.getBaseContext() instanceof ObservableActivity) {
            ((ObservableActivity) context.getBaseContext()).activityObservable.register(resultObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (context.getBaseContext() instanceof ObservableActivity) {
            ((ObservableActivity) context.getBaseContext()).activityObservable.unregister(resultObserver);
        }
    }

    /**
     * Queries the stored My Schedule on each call rather than caching the answer.
     */
    private boolean isAdded() {
        return ScheduleUtil.isAddedToMySchedule(context, context.session.getId());
    }
}
