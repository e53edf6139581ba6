/*
 * Reads guidebook_track rows into GuideTrack objects, using the getLong and getString cursor
 * helpers it inherits rather than binding or updating code of its own.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_track".
 */
public class GuideTrackDao extends GuideTableDao<GuideTrack> {

    public static final String TABLENAME = "guidebook_track";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property HexValue = new Property(2, String.class, "hexValue", false, "hexValue");
    }

    public GuideTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideTrack readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties order: id at offset, name at offset + 1, and hexValue at
        // offset + 2.
        return new GuideTrack(getLong(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2));
    }

    @Override
    public Long getKey(GuideTrack entity) {
        return entity != null ? entity.getId() : null;
    }
}
