/*
 * Reads rows of the guide's point-of-interest table into GuidePoi objects; as a GuideTableDao
 * subclass, it supports loading and querying but throws on inserts and updates.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_poi".
 */
public class GuidePoiDao extends GuideTableDao<GuidePoi> {

    public static final String TABLENAME = "guidebook_poi";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Declared with a primitive type, so this column and AllowRating are read straight from
         * the cursor rather than through the null-aware helpers.
         */
        public final static Property GuideId = new Property(1, int.class, "guideId", false, "guideId");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property LinkString = new Property(5, String.class, "linkString", false, "linkString");
        public final static Property AllowRating = new Property(6, boolean.class, "allowRating", false, "allowRating");
        public final static Property LocationString = new Property(7, String.class, "locationString", false, "locationString");
    }

    public GuidePoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuidePoi readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+7 in Properties order. allowRating is stored as
        // an integer and becomes true for any nonzero value, e.g. 1 gives true and 0 gives false.
        return new GuidePoi(getLong(cursor, offset), cursor.getInt(offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), getString(cursor, offset + 4), getString(cursor, offset + 5),
                cursor.getInt(offset + 6) != 0, getString(cursor, offset + 7));
    }

    @Override
    public Long getKey(GuidePoi entity) {
        // Null-safe, which lets the base hasKey return false for a null POI.
        return entity != null ? entity.getId() : null;
    }
}
