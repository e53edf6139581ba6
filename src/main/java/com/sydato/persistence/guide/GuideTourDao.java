/*
 * Persists and reads GuideTour rows, which hold only an id, through greenDAO's generic DAO, with
 * inserts and updates allowed. bindValues writes the id. readEntity builds or refills a tour from
 * the cursor. updateKeyAfterInsert copies the assigned row id back into the tour.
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
 * DAO for table "guidebook_tour".
 */
public class GuideTourDao extends AbstractDao<GuideTour, Long> {

    public static final String TABLENAME = "guidebook_tour";

    /**
     * Properties of entity GuideTour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }

    public GuideTourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTour entity) {
        // Clears earlier bindings of the reused statement, so a null id is bound as NULL rather
        // than as a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTour entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the only column, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTour readEntity(Cursor cursor, int offset) {
        GuideTour entity = new GuideTour( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTour entity, int offset) {
        // Refreshes an existing tour in place, setting its id to null if the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideTour entity, long rowId) {
        // E.g. a tour that SQLite stores as row 5 gets its id set to 5, and 5 is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTour entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTour entity) {
        // A tour has a key only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update calls on tours.
        return true;
    }

}
