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
 * DAO for table "TODO_ITEM".
 */
public class TodoItemDao extends AbstractDao<TodoItem, String> {

    public static final String TABLENAME = "TODO_ITEM";

    /**
     * Properties of entity TodoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, the fourth argument marking the key, and the column name must match
         * createTable. Query builders use these constants to name columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TodoListId = new Property(1, String.class, "todoListId", false, "TODO_LIST_ID");
        public final static Property Completed = new Property(2, Boolean.class, "completed", false, "COMPLETED");
        public final static Property LastUpdated = new Property(3, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property SyncStatus = new Property(4, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public TodoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMPLETED is declared INTEGER because SQLite has no boolean type, and bindValues and
        // readEntity do the conversion.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY," + // 0: id
                "\"TODO_LIST_ID\" TEXT," + // 1: todoListId
                "\"COMPLETED\" INTEGER," + // 2: completed
                "\"LAST_UPDATED\" INTEGER," + // 3: lastUpdated
                "\"SYNC_STATUS\" INTEGER);"); // 4: syncStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItem entity) {
        // Unbound parameters stay NULL only because of this reset. Without it, a null field would
        // keep whatever a previous use of the statement bound at that index.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }

        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // true binds 1 and false binds 0. A null flag skips the bind and is stored as NULL.
            stmt.bindLong(3, completed ? 1L: 0L);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(4, lastUpdated);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(5, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoItem entity) {
        // Routes the raw Android statement through the wrapper so that the null and boolean
        // handling lives in one place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns, at offset + 0, and comes back
        // null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoItem readEntity(Cursor cursor, int offset) {
        // COMPLETED is read with getShort and compared with 0. A stored 1 comes back true, 0
        // false, any other non-zero number also true, and NULL gives null.
        TodoItem entity = new TodoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // todoListId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // completed
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastUpdated
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // syncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Applies the same 0-versus-non-zero rule as the constructor form to an existing instance.
        entity.setCompleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLastUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSyncStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TodoItem entity, long rowId) {
        // Returns the caller-set String id and discards rowId, since the TEXT primary key is not
        // SQLite's integer row number.
        return entity.getId();
    }

    @Override
    public String getKey(TodoItem entity) {
        // Handles a null entity by returning a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoItem entity) {
        // Dereferences entity, so it needs a non-null argument. It returns false exactly when the
        // id has not been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
