/*
 * Moves GuideToSpaceRelation rows between objects and the GUIDE_TO_SPACE_RELATION table, keyed by
 * the caller-supplied productIdentifier string. createTable lays out the key and the joined uid
 * list, and bindValues writes fields by position. readEntity reads rows back from a column offset,
 * and after an insert the key is left as the caller set it.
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
 * DAO for table "GUIDE_TO_SPACE_RELATION".
 */
public class GuideToSpaceRelationDao extends AbstractDao<GuideToSpaceRelation, String> {

    public static final String TABLENAME = "GUIDE_TO_SPACE_RELATION";

    /**
     * Properties of entity GuideToSpaceRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; the first argument is the column position used for reads and
         * for bindings at plus one.
         */
        public final static Property ProductIdentifier = new Property(0, String.class, "productIdentifier", true, "PRODUCT_IDENTIFIER");
        public final static Property SpaceUids = new Property(1, String.class, "spaceUids", false, "SPACE_UIDS");
    }

    public GuideToSpaceRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not a rowid alias, so the key must come from the caller. Each
        // product identifier holds at most one row, and inserting an existing one fails unless the
        // insert replaces it.
        db.execSQL("CREATE TABLE " + constraint + "\"GUIDE_TO_SPACE_RELATION\" (" + //
                "\"PRODUCT_IDENTIFIER\" TEXT PRIMARY KEY," + // 0: productIdentifier
                "\"SPACE_UIDS\" TEXT);"); // 1: spaceUids
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideToSpaceRelation entity) {
        // Clears the previous entity's values so that a null field below is written as NULL.
        stmt.clearBindings();

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(1, productIdentifier);
        }

        String spaceUids = entity.getSpaceUids();
        if (spaceUids != null) {
            // The uid list is stored unchanged as one comma-joined string, for example "a,b";
            // GuideToSpaceRelation.getSpaces splits it again.
            stmt.bindString(2, spaceUids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideToSpaceRelation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first column of the entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GuideToSpaceRelation readEntity(Cursor cursor, int offset) {
        // With offset 1, productIdentifier comes from column 1 and spaceUids from column 2.
        GuideToSpaceRelation entity = new GuideToSpaceRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productIdentifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // spaceUids
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideToSpaceRelation entity, int offset) {
        // Refills an existing instance, key included, from the row.
        entity.setProductIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSpaceUids(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(GuideToSpaceRelation entity, long rowId) {
        // The rowId is ignored because the key is the productIdentifier the caller set before
        // inserting.
        return entity.getProductIdentifier();
    }

    @Override
    public String getKey(GuideToSpaceRelation entity) {
        // Null-safe, unlike hasKey below.
        if(entity != null) {
            return entity.getProductIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideToSpaceRelation entity) {
        // Expects a non-null entity. Because the caller sets the key, this is true for a new
        // relation as soon as productIdentifier is set, so greenDAO's save() then takes the update
        // path, not insert.
        return entity.getProductIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() to rewrite an existing relation's uid list.
        return true;
    }

}
