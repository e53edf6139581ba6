/*
 * Persists and reads the images of tour stops, each tied to a stop through stop_id and carrying an
 * image string, a description and a rank. bindValues binds the five fields by position. readEntity
 * builds or refills an image from the cursor. updateKeyAfterInsert writes the row id back into the
 * image. The DAO keeps the session and hands it to every image it attaches.
 */
package com.sydato.persistence.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "guidebook_tourstopimage".
 */
public class GuideTourStopImageDao extends AbstractDao<GuideTourStopImage, Long> {

    public static final String TABLENAME = "guidebook_tourstopimage";

    /**
     * Properties of entity GuideTourStopImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property StopId = new Property(1, Long.class, "stopId", false, "stop_id");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        /**
         * A Float rank that is bound via bindDouble and read back via getFloat; e.g. 2.0f comes
         * back unchanged.
         */
        public final static Property Rank = new Property(4, Float.class, "rank", false, "rank");
    }

    /**
     * Holds the concrete session type for attachEntity.
     */
    private DaoSession daoSession;

    public GuideTourStopImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStopImage entity) {
        // Clears leftover bindings of the reused statement, so null fields are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null stopId leaves stop_id NULL, so the image belongs to no stop.
        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(2, stopId);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        // Widened to double and bound at index 5, which is ordinal 4 plus one.
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(5, rank);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStopImage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GuideTourStopImage entity) {
        // Runs the base hook before the image gets the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStopImage readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow the Properties ordinals, and NULL columns become null fields.
        GuideTourStopImage entity = new GuideTourStopImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stopId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStopImage entity, int offset) {
        // Overwrites every field of the given image from the row, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideTourStopImage entity, long rowId) {
        // E.g. an image stored as row 30 gets id 30, which is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStopImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourStopImage entity) {
        // Whether an image has a key depends only on its id, not on stopId.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update calls on images, unlike the guide tables built on
        // GuideTableDao.
        return true;
    }

}
