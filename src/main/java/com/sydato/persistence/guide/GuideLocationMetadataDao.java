/*
 * Reads the rows that tie a location to some guide item and turns each into a
 * GuideLocationMetadata; inserts and updates are refused by the GuideTableDao base.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_locationmetadata".
 */
public class GuideLocationMetadataDao extends GuideTableDao<GuideLocationMetadata> {

    public static final String TABLENAME = "guidebook_locationmetadata";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Java property names are camel case while the columns are snake case, e.g. LocationId
         * maps to location_id; queries built from these properties use the column name.
         */
        public final static Property LocationId = new Property(1, Long.class, "locationId", false, "location_id");
        public final static Property ObjectType = new Property(2, String.class, "objectType", false, "object_type");
        public final static Property ObjectId = new Property(3, Long.class, "objectId", false, "object_id");
    }

    public GuideLocationMetadataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public GuideLocationMetadata readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+3 in Properties order, so reordering the
        // Properties means changing these offsets too.
        return new GuideLocationMetadata(getLong(cursor, offset), getLong(cursor, offset + 1), getString(cursor, offset + 2),
                getLong(cursor, offset + 3));
    }

    @Override
    public Long getKey(GuideLocationMetadata entity) {
        return entity != null ? entity.getId() : null;
    }
}
