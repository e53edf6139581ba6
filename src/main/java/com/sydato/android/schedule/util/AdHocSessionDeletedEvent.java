package com.sydato.android.schedule.util;

/**
 * The user's own (ad hoc) session was deleted.
 */
public class AdHocSessionDeletedEvent extends AdHocSessionEvent {

    /**
     * Posted when the user deletes an item that was being edited.
     */
    public AdHocSessionDeletedEvent(long sessionId) {
        super(sessionId);
    }
}
