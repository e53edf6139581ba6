/*
 * Persists and reads tour stops, each linked to a tour through tour_id and carrying a name,
 * coordinates, a description and a rank. bindValues binds the seven fields by position. readEntity
 * builds a new stop or refills an existing one. updateKeyAfterInsert writes the row id back into
 * the stop. The DAO keeps the session and passes it to each stop when the stop is attached.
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
 * DAO for table "guidebook_tourstop".
 */
public class GuideTourStopDao extends AbstractDao<GuideTourStop, Long> {

    public static final String TABLENAME = "guidebook_tourstop";

    /**
     * Properties of entity GuideTourStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TourId = new Property(1, Long.class, "tourId", false, "tour_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * The coordinates are Float in Java but are bound with bindDouble and read with getFloat.
         * A value such as 8.5f is stored as 8.5 and read back as 8.5f, while a stored value with
         * more precision than a float is narrowed when read.
         */
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(4, Float.class, "latitude", false, "latitude");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        /**
         * Rank is a Double here, unlike the Float rank of a stop image.
         */
        public final static Property Rank = new Property(6, Double.class, "rank", false, "rank");
    }

    private DaoSession daoSession;

    public GuideTourStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStop entity) {
        // Clearing makes the unset fields of this stop bind as NULL rather than keep the values of
        // the stop bound before it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tourId = entity.getTourId();
        if (tourId != null) {
            stmt.bindLong(2, tourId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        // The Float is widened to double for binding; a null longitude or latitude stays unbound
        // and is stored as NULL.
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        // Bound at index 7, which is ordinal 6 plus one.
        Double rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(7, rank);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStop entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GuideTourStop entity) {
        // Runs the base hook first, then the stop receives the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStop readEntity(Cursor cursor, int offset) {
        // Reads offsets 0 to 6 in Properties order, using getFloat for the coordinates and
        // getDouble for rank, and turns each NULL column into null.
        GuideTourStop entity = new GuideTourStop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tourId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6) // rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStop entity, int offset) {
        // Refreshes a stop in place; every field is overwritten, so nulls from the row replace
        // earlier values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTourId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRank(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideTourStop entity, long rowId) {
        // After an insert the stop carries its new row id, e.g. 12, so a later update targets row
        // 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStop entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourStop entity) {
        // Whether a stop has a key depends only on its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update calls on stops.
        return true;
    }

}
