/*
 * Maps GuideTourStopPoint entities to and from rows of guidebook_tourstoppoint for greenDAO.
 * bindValues writes an entity's five fields into an insert or update statement, and readEntity
 * builds a new entity, or refills an existing one, from a cursor starting at a column offset.
 * Properties fixes each column's index, and both the bind positions (index plus one) and the
 * cursor offsets follow it. Entities that are attached through this DAO receive its DaoSession.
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
 * DAO for table "guidebook_tourstoppoint".
 */
public class GuideTourStopPointDao extends AbstractDao<GuideTourStopPoint, Long> {

    public static final String TABLENAME = "guidebook_tourstoppoint";

    /**
     * Properties of entity GuideTourStopPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Longitude = new Property(1, Float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "latitude");
        public final static Property Rank = new Property(3, Float.class, "rank", false, "rank");
        public final static Property StopId = new Property(4, Long.class, "stopId", false, "stop_id");
    }

    private DaoSession daoSession;

    public GuideTourStopPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideTourStopPoint entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL; without
        // it, a reused statement would keep the previous entity's value at that position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so the id at Properties index 0 binds at position 1.
            stmt.bindLong(1, id);
        }

        Float longitude = entity.getLongitude();
        if (longitude != null) {
            // The Float widens to double for SQLite's REAL binding, so 0.1f is stored as
            // 0.10000000149011612.
            stmt.bindDouble(2, longitude);
        }

        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }

        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(4, rank);
        }

        Long stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindLong(5, stopId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideTourStopPoint entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(GuideTourStopPoint entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after greenDAO has done its own attaching.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row: 0 for a plain query, and
        // higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideTourStopPoint readEntity(Cursor cursor, int offset) {
        GuideTourStopPoint entity = new GuideTourStopPoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // longitude
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // rank
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // stopId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideTourStopPoint entity, int offset) {
        // Refills the entity in place, in the same column order readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setStopId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideTourStopPoint entity, long rowId) {
        // An entity inserted with a null id, which bindValues left unbound, takes the row id that
        // SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideTourStopPoint entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideTourStopPoint entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
