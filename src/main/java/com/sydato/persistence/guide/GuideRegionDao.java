/*
 * Reads map region rows into GuideRegion objects, read only through GuideTableDao.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_mapregion".
 */
public class GuideRegionDao extends GuideTableDao<GuideRegion> {

    public static final String TABLENAME = "guidebook_mapregion";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property LocationId = new Property(1, Long.class, "locationId", false, "location_id");
    }

    public GuideRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideRegion readEntity(Cursor cursor, int offset) {
        // Passes the session into each region so that getGuideLocation can load the linked
        // location later; id and location_id sit at offset and offset+1.
        return new GuideRegion(getLong(cursor, offset), getLong(cursor, offset + 1), getDaoSession());
    }

    @Override
    public Long getKey(GuideRegion entity) {
        // Null-safe, so the base hasKey treats a null region as having no key.
        return entity != null ? entity.getId() : null;
    }
}
