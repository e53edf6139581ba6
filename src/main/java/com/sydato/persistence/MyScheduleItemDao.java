/*
 * Maps MyScheduleItem entities to rows of MY_SCHEDULE_ITEM for greenDAO. createTable builds the
 * table and its unique (GUIDE_ID, EVENT_ID) index. bindValues writes an entity into statement
 * parameters 1 to 6, and the two readEntity methods rebuild it from cursor columns offset+0 to
 * offset+5. The ordinals in Properties, the CREATE column order, the bind indexes and the cursor
 * offsets all name the same positions, so a column added or moved must change in all four. After
 * an insert, updateKeyAfterInsert puts the new row id into the entity.
 */
package com.sydato.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_SCHEDULE_ITEM".
 */
public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {

    public static final String TABLENAME = "MY_SCHEDULE_ITEM";

    /**
     * Properties of entity MyScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is declared INTEGER PRIMARY KEY, so it is SQLite's rowid. An insert with a null id
         * gets one assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GuideId = new Property(1, Long.class, "guideId", false, "GUIDE_ID");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Prior = new Property(3, Integer.class, "prior", false, "PRIOR");
        public final static Property LastUpdated = new Property(4, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property SyncStatus = new Property(5, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public MyScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, createTable can run on a database that already has the table and
        // index. With false, a second run fails. Because of the unique index, a plain insert of a
        // second row with the same GUIDE_ID and EVENT_ID fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_SCHEDULE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"GUIDE_ID\" INTEGER," + // 1: guideId
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"PRIOR\" INTEGER," + // 3: prior
                "\"LAST_UPDATED\" INTEGER," + // 4: lastUpdated
                "\"SYNC_STATUS\" INTEGER);"); // 5: syncStatus
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MY_SCHEDULE_ITEM_GUIDE_ID_EVENT_ID ON \"MY_SCHEDULE_ITEM\"" +
                " (\"GUIDE_ID\" ASC,\"EVENT_ID\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyScheduleItem entity) {
        // Clearing first matters because a null field leaves its parameter unbound, which SQLite
        // reads as NULL, rather than keeping the previous entity's value in a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }

        Integer prior = entity.getPrior();
        if (prior != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(4, prior);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(5, lastUpdated);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(6, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyScheduleItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is nonzero when a query
        // puts other columns first.
        MyScheduleItem entity = new MyScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // prior
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // syncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrior(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastUpdated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSyncStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        // Example: inserting an item with a null id, SQLite assigns row 7, and the entity now
        // holds id 7, so later updates and deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyScheduleItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyScheduleItem entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite rows found by id.
        return true;
    }

}
