/*
 * Derives a session's registration state from its stored capacity fields and times. The capacity
 * counts give the open places and whether the session is full. The registration opening, start and
 * end times, compared with now in the given zone or in the device zone when none is given, decide
 * whether registration is open.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.details.session.LimitedEvent;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Capacity data of a session; a max capacity of -1 means unknown. Times are compared with the
 * time now in the guide's zone.
 */
public class EventLimitedData {

    private final Integer maxCapacity;
    private final Integer registeredAttendees;
    private final LimitedEvent event;
    private final DateTimeZone timeZone;

    public EventLimitedData(LimitedEvent limitedEvent) {
        this(limitedEvent, null);
    }

    /**
     * @throws IllegalStateException when the session counts more registrations than places
     */
    public EventLimitedData(GuideEvent event, DateTimeZone timeZone) {
        this((LimitedEvent) event, timeZone);
        // Checked after the fields are set, e.g. 12 registrations for 10 places throws.
        if (maxCapacity != null && registeredAttendees != null && registeredAttendees > maxCapacity) {
            throw new IllegalStateException("Event " + event.getId() + " has " + registeredAttendees
                    + " registrations for " + maxCapacity + " places");
        }
    }

    private EventLimitedData(LimitedEvent event, DateTimeZone timeZone) {
        this.maxCapacity = event.getMaxCapacity();
        this.registeredAttendees = event.getRegisteredAttendees();
        this.event = event;
        this.timeZone = timeZone;
    }

    public boolean getIsLimited() {
        // A null, zero or negative capacity, e.g. -1, counts as unlimited.
        return maxCapacity != null && maxCapacity > 0;
    }

    public int getOpenSpaces() {
        // An unlimited session reports 0 open places, so callers check getIsLimited first, as
        // isEventFull does.
        if (!getIsLimited()) {
            return 0;
        }
        // A missing count is taken as 0. For example, 10 places and 7 registered give 3, and an
        // overcount never goes below 0.
        return Math.max(0, maxCapacity - (registeredAttendees != null ? registeredAttendees : 0));
    }

    public boolean isEventFull() {
        return getIsLimited() && getOpenSpaces() == 0;
    }

    public boolean getIsRequireLogin() {
        return Boolean.TRUE.equals(event.getRequireLogin());
    }

    public boolean getWaitList() {
        return Boolean.TRUE.equals(event.getWaitlist());
    }

    public LocalDateTime getEventRegistrationTime() {
        return event.getLocalRegistrationStartTime();
    }

    /** Registration has opened (or has no opening time) and the session is not over. */
    public boolean getCanRegister() {
        LocalDateTime opens = getEventRegistrationTime();
        // Registration is open from the opening time itself onward, since only a time before the
        // opening is excluded.
        return (opens == null || !now().isBefore(opens)) && !isEventOver();
    }

    public boolean isRegistrationOpeningToday() {
        LocalDateTime opens = getEventRegistrationTime();
        return opens != null && opens.toLocalDate().equals(now().toLocalDate());
    }

    public boolean isEventInFuture() {
        return event.getLocalStartTime() != null && now().isBefore(event.getLocalStartTime());
    }

    public boolean isEventOver() {
        // With no end time, the start time counts as the end. With neither time, the session is
        // never over.
        LocalDateTime end = event.getLocalEndTime() != null ? event.getLocalEndTime() : event.getLocalStartTime();
        return end != null && now().isAfter(end);
    }

    private LocalDateTime now() {
        return LocalDateTime.now(timeZone != null ? timeZone : DateTimeZone.getDefault());
    }
}
