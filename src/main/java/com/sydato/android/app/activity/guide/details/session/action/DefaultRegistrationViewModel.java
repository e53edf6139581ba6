/*
 * Supplies the labels, icons and enabled state for a session's add/remove action, using the
 * session's limited-registration data. One condition, registration not allowed while the event is
 * still in the future, drives four things: the disabled state, the status text, the selected
 * background, and the date shown in place of the add label. The progress, warning and status-icon
 * hooks return fixed off values.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.schedule.util.ScheduleUtil;

import java.util.Date;

public class DefaultRegistrationViewModel extends RegistrationViewModel {
    protected final SessionDetailsContext context;
    private EventLimitedData limitedInfo;

    @Override
    public RegisterStatusViewModel getRegistrationViewModel() {
        return null;
    }

    @Override
    public boolean shouldShowProgressIndicator() {
        return false;
    }

    @Override
    public boolean shouldShowStatusProgressIndicator() {
        return false;
    }

    @Override
    public boolean shouldShowWarning() {
        return false;
    }

    @Override
    public int getStatusIcon() {
        return 0;
    }

    @Override
    public String getStatusString() {
        if (limitedInfo != null && !limitedInfo.getCanRegister()) {
            if (limitedInfo.isEventInFuture()) {
                return context.getString(R.string.FUTURE_REGISTRATION_TEXT);
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Disabled only when registration is closed and the event lies in the future; a closed
        // event that is not in the future stays enabled.
        return this.limitedInfo == null || limitedInfo.getCanRegister() || !limitedInfo.isEventInFuture();
    }

    public DefaultRegistrationViewModel(boolean added, SessionDetailsContext context) {
        super(added);
        this.context = context;
        this.limitedInfo = new EventLimitedData(context.session);
    }

    @Override
    protected String getMainAddText() {
        if (limitedInfo != null && !limitedInfo.getCanRegister()) {
            if (limitedInfo.isEventInFuture()) {
                // While registration is not yet open, the add label becomes the localized date and
                // time of the event's registration time.
                Date date = limitedInfo.getEventRegistrationTime().toDate();
                return ScheduleUtil.getScheduleLocalizedDateTime(context, date);
            }
        }

        return context.getString(R.string.EVENT_ADD);
    }

    @Override
    protected String getMainRemoveText() {
        return context.getString(R.string.EVENT_REMOVE);
    }

    @Override
    protected int getMainAddIcon() {
        // The add icon appears only while the session is not added; otherwise no icon is shown.
        if (limitedInfo != null && !added) {
            return R.drawable.ic_add_encircled_24;
        }

        return 0;
    }

    @Override
    public boolean shouldShowBackgroundSelected() {
        return limitedInfo != null
            && !limitedInfo.getCanRegister()
            && limitedInfo.isEventInFuture();
    }

    @Override
    protected int getMainRemoveIcon() {
        return R.drawable.ic_check_encircled_24;
    }
}
