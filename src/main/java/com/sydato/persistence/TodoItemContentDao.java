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
 * DAO for table "TODO_ITEM_CONTENT".
 */
public class TodoItemContentDao extends AbstractDao<TodoItemContent, String> {

    public static final String TABLENAME = "TODO_ITEM_CONTENT";

    /**
     * Properties of entity TodoItemContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the key, and its
         * column name. The ordinal must equal the column's position in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TodoItemId = new Property(1, String.class, "todoItemId", false, "TODO_ITEM_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property LastUpdated = new Property(3, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property SyncStatus = new Property(4, Integer.class, "syncStatus", false, "SYNC_STATUS");
    }

    public TodoItemContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on
        // a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The names are double-quoted so that a column called TEXT stays an identifier and is not
        // read as the type keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_ITEM_CONTENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY," + // 0: id
                "\"TODO_ITEM_ID\" TEXT," + // 1: todoItemId
                "\"TEXT\" TEXT," + // 2: text
                "\"LAST_UPDATED\" INTEGER," + // 3: lastUpdated
                "\"SYNC_STATUS\" INTEGER);"); // 4: syncStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoItemContent entity) {
        // Clearing first matters because a null field is not bound below. Without this, a reused
        // statement would keep the previous entity's value in that slot instead of leaving it
        // NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one more than the Property ordinal: id, at ordinal 0, goes
            // to parameter 1.
            stmt.bindString(1, id);
        }

        String todoItemId = entity.getTodoItemId();
        if (todoItemId != null) {
            stmt.bindString(2, todoItemId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        Long lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(4, lastUpdated);
        }

        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            // The Integer is widened to long for bindLong, and it lands in an INTEGER column.
            stmt.bindLong(5, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoItemContent entity) {
        // Wraps the Android statement so that both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TodoItemContent readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, so a NULL column becomes a null
        // field rather than a number or an empty string.
        TodoItemContent entity = new TodoItemContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // todoItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastUpdated
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // syncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoItemContent entity, int offset) {
        // Uses the same offsets as the constructor form, but writes into an instance the caller
        // already holds instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSyncStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TodoItemContent entity, long rowId) {
        // The SQLite rowId is ignored because the primary key is the TEXT id the entity already
        // carries. An entity inserted with a null id therefore gets null back as its key.
        return entity.getId();
    }

    @Override
    public String getKey(TodoItemContent entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoItemContent entity) {
        // Unlike getKey, this calls a method on entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities can be refreshed in place through
        // the three-argument readEntity.
        return true;
    }

}
