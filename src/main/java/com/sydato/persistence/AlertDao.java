/*
 * Moves Alert rows between Java objects and the myalerts columns, matching each field to a column
 * by its position. bindValues fills prepared statements for writes, and readEntity turns cursor
 * rows back into entities. The class offers dropTable but no createTable, and
 * DaoMaster.createAllTables never creates this table.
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
 * DAO for table "myalerts"; a legacy table, only read and dropped by the migration
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "myalerts";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads column offset plus it, and
         * bindValues binds at it plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "productIdentifier");
        public final static Property EventIdString = new Property(2, String.class, "eventIdString", false, "eventId");
        public final static Property AlertTime = new Property(3, String.class, "alertTime", false, "alertTime");
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, an install whose file never held myalerts drops without an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myalerts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // The statement is reused across entities, so clearing first makes every null field below
        // stay unbound and be written as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }

        String eventIdString = entity.getEventIdString();
        if (eventIdString != null) {
            stmt.bindString(3, eventIdString);
        }

        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(4, alertTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3,
        // productIdentifier comes from column 4.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventIdString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // alertTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Overwrites every field of the given instance, including the id, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventIdString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlertTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Writes the new row id into the entity so that later updates and deletes by key find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        // Null-safe, unlike hasKey below, which expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() to rewrite existing rows.
        return true;
    }

}
