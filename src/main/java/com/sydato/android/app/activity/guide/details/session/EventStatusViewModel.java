/*
 * Combines the capacity and time checks of EventLimitedData into two answers that never hold
 * together, since one needs a full session and the other a session that is not full.
 */
package com.sydato.android.app.activity.guide.details.session;

/** Whether a limited session takes registrations, a wait list, or neither. */
public class EventStatusViewModel {

    private final EventLimitedData data;

    public EventStatusViewModel(EventLimitedData data) {
        this.data = data;
    }

    public boolean isEventFull() {
        return data.isEventFull();
    }

    public boolean isOpenRegistration() {
        // An unlimited session is never full, so it is open whenever registration has started and
        // the session is not over.
        return data.getCanRegister() && !isEventFull();
    }

    public boolean isOpenWaitlist() {
        return data.getCanRegister() && isEventFull() && data.getWaitList();
    }
}
