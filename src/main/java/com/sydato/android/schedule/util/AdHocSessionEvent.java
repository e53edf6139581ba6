package com.sydato.android.schedule.util;

import com.sydato.util.eventbus.Event;

/**
 * A change to the user's own (ad hoc) session; posted sticky, for a details screen that is not in
 * front yet.
 */
public abstract class AdHocSessionEvent extends Event {

    private final long sessionId;

    /**
     * Package-private, so only event classes in this package extend it.
     */
    AdHocSessionEvent(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }
}
