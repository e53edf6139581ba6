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
 * DAO for table "TODO_LIST_DETAILS".
 */
public class TodoListDetailsDao extends AbstractDao<TodoListDetails, String> {

    public static final String TABLENAME = "TODO_LIST_DETAILS";

    /**
     * Properties of entity TodoListDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 5 here, so syncStatus is 5, not 4 as in the five-column tables.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TodoListId = new Property(1, String.class, "todoListId", false, "TODO_LIST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The field detailOrder is stored in column DETAIL_ORDER.
         */
        public final static Property DetailOrder = new Property(3, Integer.class, "detailOrder", false, "DETAIL_ORDER");
        public final static Property LastUpdated = new Property(4, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property SyncStatus = new Property(5, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public TodoListDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag only decides whether IF NOT EXISTS is added in front of the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are quoted and listed in ordinal order, because the DAO reads and binds by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_LIST_DETAILS\" (" + //
                "\"ID\" TEXT PRIMARY KEY," + // 0: id
                "\"TODO_LIST_ID\" TEXT," + // 1: todoListId
                "\"NAME\" TEXT," + // 2: name
                "\"DETAIL_ORDER\" INTEGER," + // 3: detailOrder
                "\"LAST_UPDATED\" INTEGER," + // 4: lastUpdated
                "\"SYNC_STATUS\" INTEGER);"); // 5: syncStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoListDetails entity) {
        // Resets every parameter so that a null field, which is skipped below, is written as NULL
        // and not as a stale value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer detailOrder = entity.getDetailOrder();
        if (detailOrder != null) {
            // detailOrder binds at parameter 4, one past ordinal 3. For example, order 2 binds as
            // 2L.
            stmt.bindLong(4, detailOrder);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(5, lastUpdated);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            // With six columns the last parameter index is 6, one past syncStatus's ordinal 5.
            stmt.bindLong(6, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoListDetails entity) {
        // Wraps the Android statement so that both overloads bind the same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the six columns at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoListDetails readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 5. For example, at offset 0 name comes from column
        // 2 and syncStatus from column 5, and any NULL column becomes null.
        TodoListDetails entity = new TodoListDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // todoListId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // detailOrder
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // syncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoListDetails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL DETAIL_ORDER stays null instead of becoming 0, because isNull is checked before
        // getInt.
        entity.setDetailOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastUpdated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSyncStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(TodoListDetails entity, long rowId) {
        // Keeps the String id as the key and ignores SQLite's integer rowId.
        return entity.getId();
    }

    @Override
    public String getKey(TodoListDetails entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoListDetails entity) {
        // Calls getId on entity, so entity must be non-null. It is false until an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
