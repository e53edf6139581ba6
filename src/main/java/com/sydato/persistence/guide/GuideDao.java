/*
 * Reads guide.db's guidebook_guide rows into Guide objects. The GuideTableDao base supplies the
 * shared DAO behaviour, and this class adds only the column layout, row decoding and key lookup.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_guide".
 */
public class GuideDao extends GuideTableDao<Guide> {

    public static final String TABLENAME = "guidebook_guide";

    /**
     * Ordinals must match the offsets readEntity uses, from 0 for id to 5 for owner_id. The last
     * argument is the column name, so ownerId lives in owner_id while the others keep their field
     * names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "productIdentifier");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property OwnerId = new Property(5, Long.class, "ownerId", false, "owner_id");
    }

    public GuideDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Guide readEntity(Cursor cursor, int offset) {
        // Columns are read in Property order from offset; for example, with offset 0 the image
        // comes from column 4 and the owner from column 5.
        return new Guide(getLong(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), getString(cursor, offset + 4), getLong(cursor, offset + 5));
    }

    @Override
    public Long getKey(Guide entity) {
        return entity != null ? entity.getId() : null;
    }
}
