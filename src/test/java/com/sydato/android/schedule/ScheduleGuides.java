package com.sydato.android.schedule;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * A guide (id 42) whose sessions lie on yesterday, today and the day after tomorrow in the
 * guide's zone; it has two tracks and Schedule and My Schedule menu items.
 */
public class ScheduleGuides {

    public static final DateTimeZone ZONE = DateTimeZone.forID("America/New_York");

    public static LocalDate day(int fromToday) {
        return LocalDate.now(ZONE).plusDays(fromToday);
    }

    public static Guide install(Application app) {
        SQLiteDatabase db = TestGuides.install(app, "conf", 42);
        db.execSQL("INSERT INTO guidebook_menuitem VALUES (1, 'Agenda', 'Schedule', ''), (2, 'Mine', 'MySchedule', '')");
        db.execSQL("INSERT INTO guidebook_track VALUES (1, 'Talks', '#FF0000'), (2, 'Labs', '#00FF00')");
        session(db, 1, "Opening", day(-1) + "T09:00:00", day(-1) + "T10:00:00", null);
        session(db, 2, "Keynote", day(0) + "T00:30:00", day(0) + "T23:00:00", null);
        session(db, 3, "Workshop", day(0) + "T14:00:00", day(0) + "T15:00:00", 2);
        session(db, 4, "Closing", day(2) + "T10:00:00", day(2) + "T11:00:00", null);
        db.execSQL("INSERT INTO guidebook_event_tracks VALUES (1, 1), (2, 1), (3, 2), (4, 1)");
        db.close();
        Guide guide = GuideSet.get().getDownloadedWithId(42);
        GlobalsUtil.GUIDE = guide;
        GlobalsUtil.GUIDE_ID = 42;
        return guide;
    }

    public static void session(SQLiteDatabase db, long id, String name, String start, String end, Integer capacity) {
        db.execSQL("INSERT INTO guidebook_event (id, name, startTime, endTime, guideId, allowAdd, maxCapacity, "
                + "registeredAttendees, waitlist) VALUES (?, ?, ?, ?, 42, 1, ?, 0, 1)",
                new Object[] {id, name, start, end, capacity});
    }

    /** The guide's screen on its Agenda. */
    public static ContainerActivity open(Application app) throws InterruptedException {
        ContainerActivity guide = TestGuides.open(app, 42);
        TestGuides.pick(guide, "Agenda");
        return guide;
    }
}
