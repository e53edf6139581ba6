/*
 * Reads guidebook_event_tracks rows into GuideEventTrack pairs, two id columns per row.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_event_tracks" (no key column).
 */
public class GuideEventTrackDao extends GuideTableDao<GuideEventTrack> {

    public static final String TABLENAME = "guidebook_event_tracks";

    /**
     * Neither property is marked as the key (the fourth argument is false), in line with the
     * entity having no id field.
     */
    public static class Properties {
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "event_id");
        public final static Property TrackId = new Property(1, Long.class, "trackId", false, "track_id");
    }

    public GuideEventTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideEventTrack readEntity(Cursor cursor, int offset) {
        return new GuideEventTrack(getLong(cursor, offset), getLong(cursor, offset + 1));
    }

    @Override
    public Long getKey(GuideEventTrack entity) {
        // Always null, as the entity has no id field to return.
        return null;
    }
}
