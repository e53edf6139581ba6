/*
 * Persists and reads the media tracks of tours, each tied to a tour through the tour_id column.
 * bindValues binds the five fields by position. readEntity builds a new track or refills an
 * existing one. An insert writes the row id back into the track. The DAO keeps its own reference
 * to the session and hands it to each track in attachEntity.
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
 * DAO for table "guidebook_tourmediatrack".
 */
public class GuideTourMediaTrackDao extends AbstractDao<GuideTourMediaTrack, Long> {

    public static final String TABLENAME = "guidebook_tourmediatrack";

    /**
     * Properties of entity GuideTourMediaTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Each ordinal gives both the cursor offset used in readEntity and, plus one, the bind
         * index in bindValues; e.g. Title has ordinal 2, is read at offset+2 and is bound at index
         * 3.
         */
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
    }

    /**
     * Kept apart from the base class field so that attachEntity can pass the concrete session type
     * to the track.
     */
    private DaoSession daoSession;

    public GuideTourMediaTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourMediaTrack entity) {
        // Clears the reused statement first, so a null field ends up NULL instead of carrying over
        // the previous track's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A track with a null tourId is stored with a NULL tour_id and so is linked to no tour.
        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourMediaTrack entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GuideTourMediaTrack entity) {
        // Runs the base hook first, then gives the track the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourMediaTrack readEntity(Cursor cursor, int offset) {
        // Each nullable column maps to null, so a NULL image stays null rather than becoming an
        // empty string.
        GuideTourMediaTrack entity = new GuideTourMediaTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tourId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // image
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourMediaTrack entity, int offset) {
        // Overwrites every field of the given track, so nulls from the row replace earlier values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideTourMediaTrack entity, long rowId) {
        // Copies the SQLite row id into the track, so later updates address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourMediaTrack entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourMediaTrack entity) {
        // Only the id counts as the key; tourId plays no part.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update calls on media tracks.
        return true;
    }

}
