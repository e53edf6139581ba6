/*
 * Stores and reads GuideMenuItem rows through greenDAO's generic DAO, allowing inserts and updates
 * as well as reads, unlike the DAOs built on GuideTableDao. Writes go through bindValues, which
 * binds fields by position. Reads go through readEntity, which either builds a new item or refills
 * a given one. After an insert, the new row id is written back into the item.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_menuitem".
 */
public class GuideMenuItemDao extends AbstractDao<GuideMenuItem, Long> {

    public static final String TABLENAME = "guidebook_menuitem";

    /**
     * Properties of entity GuideMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Purpose = new Property(2, String.class, "purpose", false, "purpose");
        public final static Property Url = new Property(3, String.class, "url", false, "url");
    }

    public GuideMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideMenuItem entity) {
        // Clearing first matters because greenDAO reuses prepared statements; without it, a null
        // field would keep the previous item's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind positions 1 to 4 are the Properties ordinals plus one; a null field is left unbound
        // and so stored as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String purpose = entity.getPurpose();
        if (purpose != null) {
            stmt.bindString(3, purpose);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideMenuItem entity) {
        // Wraps the platform statement so both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideMenuItem readEntity(Cursor cursor, int offset) {
        // Builds a fresh item for each row and maps NULL columns to null fields; offset is where
        // this entity's columns start in the cursor.
        GuideMenuItem entity = new GuideMenuItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // purpose
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideMenuItem entity, int offset) {
        // Refills an existing item in place, overwriting every field, and sets a field to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPurpose(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideMenuItem entity, long rowId) {
        // Copies the SQLite row id into the item; e.g. an item with a null id that is stored as
        // row 17 then returns 17 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideMenuItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideMenuItem entity) {
        // An item has a key only when its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update calls on menu items.
        return true;
    }

}
