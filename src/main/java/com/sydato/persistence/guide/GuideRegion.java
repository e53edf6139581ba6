/*
 * Represents a map region that refers to a location by id and loads that GuideLocation on demand
 * through the DAO session it was built with.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * A tappable region of a guide map, standing for one location.
 */
@Entity(nameInDb = "guidebook_mapregion", createInDb = false, active = true)
public class GuideRegion {

    @Id
    private Long id;
    private Long locationId;

    @ToOne(joinProperty = "locationId")
    private GuideLocation guideLocation;

    /**
     * Needed by getGuideLocation; it must be non-null whenever locationId is set, or the lazy load
     * fails.
     */
    private transient DaoSession daoSession;

    public GuideRegion(Long id, Long locationId, DaoSession daoSession) {
        this.id = id;
        this.locationId = locationId;
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getGuideLocation() {
        // The result is cached only when a row was found; if load returns null, each later call
        // queries again.
        if (guideLocation == null && locationId != null) {
            guideLocation = daoSession.getGuideLocationDao().load(locationId);
        }
        return guideLocation;
    }
}
