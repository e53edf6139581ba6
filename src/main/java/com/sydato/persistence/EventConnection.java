package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One of the user's connections attending a guide event, one row per connection and event.
 */
@Entity(nameInDb = "EVENT_CONNECTION")
public class EventConnection {

    @Id
    private Long id;
    /**
     * Nullable, and EVENT_ID has no unique constraint, so many rows may name the same event.
     */
    private Long eventId;

    public EventConnection(Long id, Long eventId) {
        this.id = id;
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
