/*
 * Maps Space entities to rows of SPACE. Every column except _id is TEXT. The theme map passes
 * through Space.ThemeConverter as JSON on write and back to a map on read. iconImage has no
 * column, so it never reaches the database. The Properties ordinals, the CREATE column order, the
 * bind indexes and the cursor offsets must stay in step. Inserts write the new row id back into
 * the entity.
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
 * DAO for table "SPACE".
 */
public class SpaceDao extends AbstractDao<Space, Long> {

    public static final String TABLENAME = "SPACE";

    /**
     * Properties of entity Space.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property LastUpdated = new Property(2, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Typed String because the column holds the theme's JSON text, so query conditions on it
         * compare that text rather than the map.
         */
        public final static Property Theme = new Property(4, String.class, "theme", false, "THEME");
        public final static Property SsoProvider = new Property(5, String.class, "ssoProvider", false, "SSO_PROVIDER");
    }

    /**
     * One converter per DAO, used both to write the theme and to read it back.
     */
    private final Space.ThemeConverter themeConverter = new Space.ThemeConverter();

    public SpaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // No index is created, so the database does not keep UID unique. With ifNotExists false,
        // creating the table a second time fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"LAST_UPDATED\" TEXT," + // 2: lastUpdated
                "\"NAME\" TEXT," + // 3: name
                "\"THEME\" TEXT," + // 4: theme
                "\"SSO_PROVIDER\" TEXT);"); // 5: ssoProvider
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Space entity) {
        // Clearing first makes each null field below go in as NULL instead of a value left by the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(3, lastUpdated);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        // A null theme leaves the column NULL. An empty map becomes the JSON "{}", which reads
        // back as an empty map rather than null.
        java.util.Map<com.sydato.models.ThemeColor, String> theme = entity.getThemeColors();
        if (theme != null) {
            stmt.bindString(5, themeConverter.convertToDatabaseValue(theme));
        }

        String ssoProvider = entity.getSsoProvider();
        if (ssoProvider != null) {
            stmt.bindString(6, ssoProvider);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Space entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Space readEntity(Cursor cursor, int offset) {
        // The theme column goes through the converter only when not NULL. iconImage is left null
        // because it is not read from any column.
        Space entity = new Space( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastUpdated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : themeConverter.convertToEntityProperty(cursor.getString(offset + 4)), // theme
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ssoProvider
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Space entity, int offset) {
        // Fills an existing entity in place. The theme is replaced with a freshly parsed map
        // rather than merged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThemeColors(cursor.isNull(offset + 4) ? null : themeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSsoProvider(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Space entity, long rowId) {
        // Puts the SQLite-assigned row id into the entity, so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Space entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Space entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite rows found by id.
        return true;
    }

}
