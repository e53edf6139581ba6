/*
 * Maps guidebook_event rows to GuideEvent and back with greenDAO. Writing goes through bindValues,
 * which puts each field at bind index ordinal + 1. Reading goes through readEntity, which builds
 * the event from the first eleven columns and fills the registration and detail columns through
 * GuideEvent's setters. The id is the row key: readKey and getKey expose it, and
 * updateKeyAfterInsert copies the new row id back into the entity.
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
 * DAO for table "guidebook_event".
 */
public class GuideEventDao extends AbstractDao<GuideEvent, Long> {

    public static final String TABLENAME = "guidebook_event";

    /**
     * Properties of entity GuideEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal i is column offset + i in readEntity and bind index i + 1 in bindValues, so
         * reordering one without the others shifts every later column. The column names equal the
         * field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property StartTime = new Property(1, String.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(2, String.class, "endTime", false, "endTime");
        public final static Property GuideId = new Property(3, int.class, "guideId", false, "guideId");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Rank = new Property(5, int.class, "rank", false, "rank");
        public final static Property AllDay = new Property(6, boolean.class, "allDay", false, "allDay");
        public final static Property AllowAdd = new Property(7, boolean.class, "allowAdd", false, "allowAdd");
        public final static Property LocationString = new Property(8, String.class, "locationString", false, "locationString");
        public final static Property MaxCapacity = new Property(9, Integer.class, "maxCapacity", false, "maxCapacity");
        public final static Property RegisteredAttendees = new Property(10, Integer.class, "registeredAttendees", false, "registeredAttendees");
        public final static Property RegistrationStartTime = new Property(11, String.class, "registrationStartTime", false, "registrationStartTime");
        public final static Property RequireLogin = new Property(12, Boolean.class, "requireLogin", false, "requireLogin");
        public final static Property Waitlist = new Property(13, Boolean.class, "waitlist", false, "waitlist");
        public final static Property Image = new Property(14, String.class, "image", false, "image");
        public final static Property Description = new Property(15, String.class, "description", false, "description");
        public final static Property LinkString = new Property(16, String.class, "linkString", false, "linkString");
        public final static Property AllowRating = new Property(17, boolean.class, "allowRating", false, "allowRating");
    }

    public GuideEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuideEvent entity) {
        // greenDAO reuses compiled statements, so clearing first makes every null field below bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL; after an insert, updateKeyAfterInsert stores the row id
        // SQLite reports.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
        // guideId and rank are primitives, so they are always bound, as 0 when unset.
        stmt.bindLong(4, entity.getGuideId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getRank());
        // Booleans are stored as 1 or 0; for example, allDay true binds 1 at index 7 and false
        // binds 0.
        stmt.bindLong(7, entity.getAllDay() ? 1L : 0L);
        stmt.bindLong(8, entity.getAllowAdd() ? 1L : 0L);

        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(9, locationString);
        }

        Integer maxCapacity = entity.getMaxCapacity();
        if (maxCapacity != null) {
            stmt.bindLong(10, maxCapacity);
        }

        Integer registeredAttendees = entity.getRegisteredAttendees();
        if (registeredAttendees != null) {
            stmt.bindLong(11, registeredAttendees);
        }

        String registrationStartTime = entity.getRegistrationStartTime();
        if (registrationStartTime != null) {
            stmt.bindString(12, registrationStartTime);
        }

        // requireLogin and waitlist are nullable Booleans, so a row keeps three states. For
        // example, waitlist false binds 0 at index 14, while an unknown waitlist stays NULL.
        Boolean requireLogin = entity.getRequireLogin();
        if (requireLogin != null) {
            stmt.bindLong(13, requireLogin ? 1L : 0L);
        }

        Boolean waitlist = entity.getWaitlist();
        if (waitlist != null) {
            stmt.bindLong(14, waitlist ? 1L : 0L);
        }

        // The image column is taken from getImageString, the Details accessor, since GuideEvent
        // has no plain image getter.
        String image = entity.getImageString();
        if (image != null) {
            stmt.bindString(15, image);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(16, description);
        }

        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(17, linkString);
        }
        stmt.bindLong(18, entity.getAllowRating() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuideEvent entity) {
        // Wraps the Android statement so both overloads share one binding sequence.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is the id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GuideEvent readEntity(Cursor cursor, int offset) {
        // The constructor takes columns 0 to 10 only. guideId and rank use getInt, and the two
        // flags use getShort, all without a null check; the nullable columns become null through
        // isNull.
        GuideEvent entity = new GuideEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endTime
            cursor.getInt(offset + 3), // guideId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // rank
            cursor.getShort(offset + 6) != 0, // allDay
            cursor.getShort(offset + 7) != 0, // allowAdd
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // locationString
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // maxCapacity
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // registeredAttendees
        );
        // Columns 11 to 13 go in through setRegistration; a NULL requireLogin or waitlist stays
        // null instead of becoming false.
        entity.setRegistration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // registrationStartTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // requireLogin
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0); // waitlist
        // Columns 14 to 17 go in through setDetails; allowRating, unlike the other three, is read
        // without a null check.
        entity.setDetails(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // image
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // description
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // linkString
            cursor.getShort(offset + 17) != 0); // allowRating
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GuideEvent entity, int offset) {
        // Refreshes only id and startTime from the cursor; every other field of the passed entity
        // keeps its current value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuideEvent entity, long rowId) {
        // Copies the row id of a fresh insert into the entity and returns it as the key; for
        // example, row 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuideEvent entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GuideEvent entity) {
        // greenDAO's save() updates the row when this is true and inserts it otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
