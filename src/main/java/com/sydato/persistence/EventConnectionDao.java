/*
 * Moves EventConnection rows between objects and the EVENT_CONNECTION table. createTable lays out
 * its two columns, and bindValues writes an entity's fields by position into a prepared statement.
 * readEntity reads a cursor row back, starting at a given column offset. After an insert, SQLite's
 * row id becomes the entity's id.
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
 * DAO for table "EVENT_CONNECTION".
 */
public class EventConnectionDao extends AbstractDao<EventConnection, Long> {

    public static final String TABLENAME = "EVENT_CONNECTION";

    /**
     * Properties of entity EventConnection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: reads use offset plus it and bindings use it
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
    }

    public EventConnectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a null id gets a
        // fresh one. EVENT_ID has no NOT NULL, matching the nullable Long.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_CONNECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"EVENT_ID\" INTEGER);"); // 1: eventId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventConnection entity) {
        // The statement is reused, so clearing first makes a null eventId be written as NULL, not
        // as the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventConnection entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventConnection readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and eventId from column 3.
        return new EventConnection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // eventId
        );
    }

    @Override
    public void readEntity(Cursor cursor, EventConnection entity, int offset) {
        // Refills an existing instance, id included, from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventConnection entity, long rowId) {
        // Because _id aliases the rowid, the returned rowId is the stored id; an insert that gets
        // rowId 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventConnection entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EventConnection entity) {
        // Expects a non-null entity; the result is false until the entity has been inserted or
        // given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() to rewrite existing rows.
        return true;
    }

}
