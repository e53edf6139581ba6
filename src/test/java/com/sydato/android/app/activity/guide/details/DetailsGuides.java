package com.sydato.android.app.activity.guide.details;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.schedule.ScheduleGuides;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * ScheduleGuides' guide 42, shared, with rated sessions in Hall A, a point of interest (1) and
 * limited sessions tomorrow: 3 (2 places, as the API stand-in has it), 6 (registration opens the
 * day after) and 7 (full).
 */
public class DetailsGuides {

    public static void install(Application app) {
        ScheduleGuides.install(app);
        File file = new File(new File(new File(app.getFilesDir(), "guides"), "conf"), "guide.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String tomorrow = ScheduleGuides.day(1).toString();
        db.execSQL("INSERT INTO guidebook_options VALUES ('sharing', '1')");
        db.execSQL("UPDATE guidebook_event SET allowRating = 1, locationString = 'Hall A'");
        db.execSQL("UPDATE guidebook_event SET startTime = ?, endTime = ? WHERE id = 3",
                new Object[] {tomorrow + "T14:00:00", tomorrow + "T15:00:00"});
        ScheduleGuides.session(db, 6, "Masterclass", ScheduleGuides.day(3) + "T10:00:00", null, 5);
        db.execSQL("UPDATE guidebook_event SET registrationStartTime = ? WHERE id = 6",
                new Object[] {ScheduleGuides.day(2) + "T09:00:00"});
        ScheduleGuides.session(db, 7, "Tour", tomorrow + "T10:00:00", null, 2);
        db.execSQL("UPDATE guidebook_event SET registeredAttendees = 2 WHERE id = 7");
        db.execSQL("INSERT INTO guidebook_poi VALUES (1, 42, 'Booth', 'Demos', NULL, NULL, 1, 'Hall B')");
        db.close();
    }

    /** DetailsActivity for the item (type 1 session, 4 limited session, 2 POI, 0 guide). */
    public static DetailsActivity open(Application app, int type, long id) {
        return Robolectric.buildActivity(DetailsActivity.class, DetailsActivity.getIntent(app, type, 42, id))
                .setup().get();
    }
}
