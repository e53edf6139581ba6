package com.sydato.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.util.NowPositionCalculator;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.EventConnection;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.persistence.guideset.GuideSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Schedule rows of a guide's sessions on one day, and where "now" is among them. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRowsTest {

    private static final DateTimeZone ZONE = DateTimeZone.forID("America/New_York");
    private final Application app = TestGuides.start();
    private final DaoSession appDb = new GuidebookDatabase(app).newAppSession();
    private final DateTimeZone deviceZone = DateTimeZone.getDefault();
    private final GuideEventDao events;
    private final ScheduleRowDataFactory factory;

    public ScheduleRowsTest() {
        SQLiteDatabase db = TestGuides.install(app, "conf", 42);
        db.execSQL("INSERT INTO guidebook_event (id, startTime, endTime, guideId, name, rank, allDay, allowAdd, locationString, maxCapacity, registeredAttendees) VALUES (1, '2030-05-01T09:00:00', '2030-05-01T10:00:00', 42, 'Keynote', 1, 0, 1, 'Hall A', NULL, NULL), "
                + "(2, '2030-05-01T09:30:00', '2030-05-01T11:00:00', 42, 'Workshop', 2, 0, 1, 'Halls', 10, 12), "
                + "(3, '2030-04-30T08:00:00', '2030-05-02T18:00:00', 42, 'Expo', 3, 0, 0, NULL, NULL, NULL), "
                + "(4, '2030-05-01T14:00:00', '2030-05-01T15:00:00', 42, 'Panel', 4, 0, 1, 'Hall B', NULL, NULL)");
        db.execSQL("INSERT INTO guidebook_track VALUES (1, 'Design', '#0000FF'), (2, 'Code', '#FF0000')");
        db.execSQL("INSERT INTO guidebook_event_tracks VALUES (1, 2), (1, 1), (2, 2)");
        db.execSQL("INSERT INTO guidebook_location VALUES (1, 'Hall A'), (2, 'Hall B')");
        db.execSQL("INSERT INTO guidebook_event_locations VALUES (1, 1, 1), (2, 2, 1), (3, 2, 2), (4, 4, 3)");
        appDb.getMyScheduleItemDao().insert(new MyScheduleItem(null, 42L, 1L, 15, 0L, 0));
        appDb.getEventConnectionDao().insert(new EventConnection(null, 1L));
        appDb.getEventConnectionDao().insert(new EventConnection(null, 1L));
        com.sydato.persistence.guide.DaoSession guide = GuideSet.get().getDownloadedWithId(42).getDatabase(app).getSession();
        events = guide.getGuideEventDao();
        factory = new ScheduleRowDataFactory(new LocalDate(2030, 5, 1), 0, ZONE, app, guide.getGuideTrackDao(),
                appDb.getEventConnectionDao(), guide.getGuideEventLocationDao());
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(deviceZone);
    }

    private ScheduleRowData row(long eventId) {
        return factory.fromGuideEvent(events.load(eventId), appDb.getMyScheduleItemDao(), false);
    }

    private static String plain(String time) {
        return time.replace('\u202f', ' ');
    }

    @Test
    public void aSessionRowCarriesItsTimesTracksPlaceAndMyScheduleState() {
        ScheduleRowData keynote = row(1);
        assertEquals("Keynote", keynote.eventTitleString);
        assertEquals("9:00 AM", plain(keynote.eventStartTimeString));
        assertEquals("10:00 AM", plain(keynote.eventEndTimeString));
        assertEquals("9:00 AM", plain(keynote.headerTextString));
        assertEquals(new DateTime(2030, 5, 1, 9, 0, ZONE).getMillis(), keynote.headerId);
        assertEquals(Arrays.asList(0xFF0000FF, 0xFFFF0000), keynote.trackColorsList);
        assertEquals("Hall A", keynote.locationText);
        assertEquals("2", keynote.connectionsCount);
        assertTrue(keynote.isAdded && keynote.hasAlarm() && !keynote.allDay && !keynote.isPresetSchedule);
        assertEquals("15 minutes before", keynote.alarmString);

        ScheduleRowData workshop = row(2);
        assertEquals("Multiple locations", workshop.locationText);
        assertEquals("", workshop.connectionsCount);
        assertFalse(workshop.isAdded || workshop.hasAlarm());
        assertNotNull(workshop.eventLimitedData);
        assertEquals("", row(4).locationText);
    }

    @Test
    public void aSessionGoingOnFromAnEarlierDayIsAllDay() {
        ScheduleRowData expo = row(3);
        assertTrue(expo.allDay);
        assertEquals("All day", expo.headerTextString);
        assertEquals(HeaderProvider.ALL_DAY_HEADER_ID, expo.headerId);
        assertEquals("", expo.eventStartTimeString);
        assertEquals(Arrays.asList(), expo.trackColorsList);
    }

    @Test
    public void nowIsTheLatestStartedSessionThenTheNextOneThenTheTop() {
        DateTimeZone.setDefault(ZONE);
        List<ScheduleRowData> rows = new ArrayList<>(Arrays.asList(row(1), row(2), row(4)));
        NowPositionCalculator now = new NowPositionCalculator(rows, ZONE);

        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 9, 45, ZONE).getMillis());
        assertEquals(1, now.calculate());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 11, 30, ZONE).getMillis());
        assertEquals(2, now.calculate());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 16, 0, ZONE).getMillis());
        assertEquals(0, now.calculate());
        assertEquals(-1, new NowPositionCalculator(new ArrayList<>(), ZONE).calculate());
    }
}
