/*
 * Keeps a limited session's local registration state in step with what the server answers, and
 * tells the view to redraw. The interactor calls onRequestStarted before a request and then either
 * onAnswered or onRefused. Each of these stores a status through setStatus, which then calls the
 * optional refresh listener.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.guide.GuideEvent;

/**
 * Applies the answers of a registration to the device: the session's registration state, its My
 * Schedule row, and a refresh of the view showing it.
 */
public class LimitedRegistrationHelper {

    public interface ViewRefreshListener {
        void refreshView();
    }

    private final Context context;
    private final int guideId;
    private final String productId;
    private final GuideEvent session;
    private ViewRefreshListener viewRefreshListener;

    public LimitedRegistrationHelper(Context context, int guideId, String productId, GuideEvent session) {
        // Holds the application context rather than the one passed in, so the helper keeps no
        // reference to an activity.
        this.context = context.getApplicationContext();
        this.guideId = guideId;
        this.productId = productId;
        this.session = session;
    }

    public void setViewRefreshListener(ViewRefreshListener viewRefreshListener) {
        this.viewRefreshListener = viewRefreshListener;
    }

    void onRequestStarted() {
        setStatus(RegisterStatusViewModel.REGISTERING);
    }

    /** Registered or wait-listed: the session goes into My Schedule without a reminder. */
    void onAnswered(int status, boolean silent) {
        ScheduleUtil.addToMySchedule(context, guideId, session.getId(), 0);
        setStatus(status);
        // Posted after the status is stored, so subscribers that reread My Schedule see the new
        // state.
        new MyScheduleUpdateEvent().post();
        if (!silent) {
            Toast.makeText(context, status == RegisterStatusViewModel.WAITLISTED ? R.string.WAITLISTED
                    : R.string.REGISTERED, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message is a string resource id. The status falls back to NONE, so the button can be
     * pressed again.
     */
    void onRefused(int message) {
        setStatus(RegisterStatusViewModel.NONE);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the status before the refresh, so the redraw reads the new value. Without a listener,
     * only the stored state changes.
     */
    private void setStatus(int status) {
        new EventRegistration().setRegistrationStatus(context, session.getId(), status);
        if (viewRefreshListener != null) {
            viewRefreshListener.refreshView();
        }
    }
}
