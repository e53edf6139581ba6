package com.sydato.android.schedule.util;

/**
 * The user's own (ad hoc) session was updated.
 */
public class AdHocSessionUpdatedEvent extends AdHocSessionEvent {

    /**
     * Posted when the user saves an item that was being edited.
     */
    public AdHocSessionUpdatedEvent(long sessionId) {
        super(sessionId);
    }
}
