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
 * DAO for table "TODO_LIST".
 */
public class TodoListDao extends AbstractDao<TodoList, String> {

    public static final String TABLENAME = "TODO_LIST";

    /**
     * Properties of entity TodoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * guideId is a Long stored in an INTEGER column, unlike the TEXT keys used to link the
         * other to-do tables.
         */
        public final static Property GuideId = new Property(1, Long.class, "guideId", false, "GUIDE_ID");
        /**
         * lastUpdated is ordinal 2 here, not 3 as in the item tables, because this table has no
         * third data column.
         */
        public final static Property LastUpdated = new Property(2, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property SyncStatus = new Property(3, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public TodoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so repeated creation either no-ops or fails
        // depending on the flag.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in Property ordinal order, because bindValues and readEntity
        // address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_LIST\" (" + //
                "\"ID\" TEXT PRIMARY KEY," + // 0: id
                "\"GUIDE_ID\" INTEGER," + // 1: guideId
                "\"LAST_UPDATED\" INTEGER," + // 2: lastUpdated
                "\"SYNC_STATUS\" INTEGER);"); // 3: syncStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoList entity) {
        // Clears old bindings first: fields that are null are not bound below, and they must end
        // up NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long guideId = entity.getGuideId();
        if (guideId != null) {
            // guideId binds at parameter 2, one past its ordinal 1.
            stmt.bindLong(2, guideId);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(3, lastUpdated);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(4, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoList entity) {
        // Delegates to the DatabaseStatement overload by wrapping the Android statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoList readEntity(Cursor cursor, int offset) {
        // The four values are read in column order and passed straight to the constructor. A NULL
        // column gives null rather than a number.
        TodoList entity = new TodoList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastUpdated
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // syncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NULL GUIDE_ID stays null instead of reading as 0, because isNull is tested first.
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSyncStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(TodoList entity, long rowId) {
        // The key is the caller-set String id, so rowId is discarded.
        return entity.getId();
    }

    @Override
    public String getKey(TodoList entity) {
        // Null-safe: no entity means no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoList entity) {
        // Needs a non-null entity, and is false while its id is unset.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
