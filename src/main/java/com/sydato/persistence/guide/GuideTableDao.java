/*
 * Supplies the shared behaviour of DAOs over tables that are only read: binding values for an
 * insert or update throws, refreshing an entity in place throws, and entities are marked not
 * updatable. The key is the Long in the entity's first cursor column. Subclasses supply readEntity
 * and getKey, and use getLong and getString to turn NULL columns into null.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Base of the DAOs of a guide's tables that come with the downloaded guide and are only read; the
 * key is the id in the first column.
 */
abstract class GuideTableDao<T> extends AbstractDao<T, Long> {

    GuideTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    DaoSession getDaoSession() {
        // The base class stores the session under its general type; the cast holds because the
        // constructor accepts only a DaoSession.
        return (DaoSession) session;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Inserts and updates bind values through here and so throw; the table cannot change
        // through this DAO.
        throw new UnsupportedOperationException("A guide's tables are read only");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        throw new UnsupportedOperationException("A guide's tables are read only");
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        throw new UnsupportedOperationException("A guide's tables are read only");
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        return rowId;
    }

    @Override
    public boolean hasKey(T entity) {
        // Delegates to the subclass getKey, so its null handling decides the result for a null
        // entity.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }

    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
