/*
 * Reads guidebook_event_locations join rows into GuideEventLocation entities. Each entity is
 * handed the DAO session, so it can later load its location on demand.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_event_locations".
 */
public class GuideEventLocationDao extends GuideTableDao<GuideEventLocation> {

    public static final String TABLENAME = "guidebook_event_locations";

    /**
     * Columns event_id and location_id map to the fields eventId and locationId; ordinals 0 to 2
     * match readEntity's offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
    }

    public GuideEventLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideEventLocation readEntity(Cursor cursor, int offset) {
        return new GuideEventLocation(getLong(cursor, offset), getLong(cursor, offset + 1), getLong(cursor, offset + 2),
                getDaoSession());
    }

    @Override
    public Long getKey(GuideEventLocation entity) {
        return entity != null ? entity.getId() : null;
    }
}
