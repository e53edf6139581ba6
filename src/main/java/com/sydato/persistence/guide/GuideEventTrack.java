/*
 * Holds one row of the table joining a session to a track: just the two ids, with no key of its
 * own and no linked objects.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;

/**
 * Joins a session to one of its tracks.
 */
@Entity(nameInDb = "guidebook_event_tracks", createInDb = false)
public class GuideEventTrack {

    private Long eventId;
    private Long trackId;

    public GuideEventTrack(Long eventId, Long trackId) {
        this.eventId = eventId;
        this.trackId = trackId;
    }

    public Long getEventId() {
        return eventId;
    }

    public Long getTrackId() {
        return trackId;
    }
}
