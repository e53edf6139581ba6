package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Joins a session to one of the locations where it is held.
 */
@Entity(nameInDb = "guidebook_event_locations", createInDb = false, active = true)
public class GuideEventLocation {

    @Id
    private Long id;
    private Long eventId;
    private Long locationId;

    /**
     * Resolved through locationId, which never changes after construction.
     */
    @ToOne(joinProperty = "locationId")
    private GuideLocation location;

    /**
     * Not stored; readEntity hands it over so getLocation can query other tables.
     */
    private transient DaoSession daoSession;

    public GuideEventLocation(Long id, Long eventId, Long locationId, DaoSession daoSession) {
        this.id = id;
        this.eventId = eventId;
        this.locationId = locationId;
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    /** To-one relationship, resolved on first access; null when the location is gone. */
    public GuideLocation getLocation() {
        // A found location is kept for later calls. A null result is not kept, so each later call
        // queries again.
        if (location == null && locationId != null) {
            location = daoSession.getGuideLocationDao().load(locationId);
        }
        return location;
    }
}
