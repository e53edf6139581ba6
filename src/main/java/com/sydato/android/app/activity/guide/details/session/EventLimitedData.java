package com.sydato.android.app.activity.guide.details.session;

import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.details.session.LimitedEvent;

import org.joda.time.DateTimeZone;

/**
 * Capacity data of a session; a max capacity of -1 means unknown.
 */
public class EventLimitedData {

    private final Integer maxCapacity;
    private final Integer registeredAttendees;

    public EventLimitedData(LimitedEvent limitedEvent) {
        this(limitedEvent.getMaxCapacity(), limitedEvent.getRegisteredAttendees());
    }

    /**
     * @throws IllegalStateException when the session counts more registrations than places
     */
    public EventLimitedData(GuideEvent event, DateTimeZone timeZone) {
        this(event.getMaxCapacity(), event.getRegisteredAttendees());
        if (maxCapacity != null && registeredAttendees != null && registeredAttendees > maxCapacity) {
            throw new IllegalStateException("Event " + event.getId() + " has " + registeredAttendees
                    + " registrations for " + maxCapacity + " places");
        }
    }

    private EventLimitedData(Integer maxCapacity, Integer registeredAttendees) {
        this.maxCapacity = maxCapacity;
        this.registeredAttendees = registeredAttendees;
    }
}
