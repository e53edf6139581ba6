/*
 * Maps rows of the guide's location table to GuideLocation objects for reading only, relying on
 * GuideTableDao for key handling and for refusing inserts and updates.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_location".
 */
public class GuideLocationDao extends GuideTableDao<GuideLocation> {

    public static final String TABLENAME = "guidebook_location";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }

    public GuideLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideLocation readEntity(Cursor cursor, int offset) {
        // Reads id from column offset and name from offset+1, the same order as the Properties
        // ordinals; a NULL column becomes a null field.
        return new GuideLocation(getLong(cursor, offset), getString(cursor, offset + 1));
    }

    @Override
    public Long getKey(GuideLocation entity) {
        return entity != null ? entity.getId() : null;
    }
}
