package com.sydato.persistence.guide.details.session;

import org.joda.time.LocalDateTime;

/**
 * A session with limited places: its capacity, registrations and registration times (local times
 * of the guide).
 */
public interface LimitedEvent {
    /**
     * Every value is boxed, so callers check for null before unboxing.
     */
    Integer getMaxCapacity();

    Integer getRegisteredAttendees();

    LocalDateTime getLocalEndTime();

    LocalDateTime getLocalRegistrationStartTime();

    LocalDateTime getLocalStartTime();

    Boolean getRequireLogin();

    Boolean getWaitlist();
}
