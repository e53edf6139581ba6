/*
 * Builds ScheduleRowData for a test guide's sessions on 2030-05-01 in the New York zone, finds the
 * "now" position among such rows, and resolves map regions to their linked sessions. The
 * constructor installs guide 42, fills its tables with raw SQL, then stores one schedule item and
 * two connections for event 1 in the app database before it creates the factory. Tests that fix
 * the clock or the default zone depend on tearDown to put both back.
 */
package com.sydato.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.sydato.android.app.activity.MultipleLinksActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.util.NowPositionCalculator;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.EventConnection;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Schedule rows of a guide's sessions on one day, where "now" is among them, and map region links. */
@RunWith(RobolectricTestRunner.class)
public class GuideModelTest {

    /**
     * One fixed zone serves both the factory and the expected millis, so the results do not depend
     * on the device's zone.
     */
    private static final DateTimeZone ZONE = DateTimeZone.forID("America/New_York");
    /**
     * Field initializers run before the constructor body, so the activity exists by the time
     * TestGuides.install receives it.
     */
    private final GuidebookActivity activity = Robolectric.setupActivity(GuidebookActivity.class);
    private final DaoSession appDb;
    /**
     * Captured before any test changes the default zone, so tearDown can restore it.
     */
    private final DateTimeZone deviceZone = DateTimeZone.getDefault();
    private final com.sydato.persistence.guide.DaoSession guide;
    private final ScheduleRowDataFactory factory;

    public GuideModelTest() {
        TestGuides.start();
        SQLiteDatabase db = TestGuides.install(activity, "conf", 42);
        // Event 3 runs from the day before the factory's date to the day after it. Event 2 has 12
        // registered attendees against a capacity of 10. Event 1 is linked to tracks 2 and 1, in
        // that order.
        for (String insert : new String[] {
                "guidebook_event (id, startTime, endTime, guideId, name, rank, allDay, allowAdd, locationString, maxCapacity, registeredAttendees) VALUES (1, '2030-05-01T09:00:00', '2030-05-01T10:00:00', 42, 'Keynote', 1, 0, 1, 'Hall A', NULL, NULL), "
                        + "(2, '2030-05-01T09:30:00', '2030-05-01T11:00:00', 42, 'Workshop', 2, 0, 1, 'Halls', 10, 12), "
                        + "(3, '2030-04-30T08:00:00', '2030-05-02T18:00:00', 42, 'Expo', 3, 0, 0, NULL, NULL, NULL), "
                        + "(4, '2030-05-01T14:00:00', '2030-05-01T15:00:00', 42, 'Panel', 4, 0, 1, 'Hall B', NULL, NULL)",
                "guidebook_track VALUES (1, 'Design', '#0000FF'), (2, 'Code', '#FF0000')",
                "guidebook_event_tracks VALUES (1, 2), (1, 1), (2, 2)",
                "guidebook_location VALUES (1, 'Hall A'), (2, 'Hall B'), (3, 'Lobby')",
                "guidebook_event_locations VALUES (1, 1, 1), (2, 2, 1), (3, 2, 2), (4, 4, 9)",
                "guidebook_locationmetadata VALUES (1, 1, 'event', 2), (2, 1, 'poi', 5), (3, 1, 'event', 1), "
                        + "(4, 2, 'event', 1), (5, 3, 'event', 9)",
                "guidebook_mapregion VALUES (1, 1), (2, 2), (3, 3)"}) {
            // Every entry already names its table, so only the INSERT INTO prefix is added here.
            db.execSQL("INSERT INTO " + insert);
        }
        appDb = new GuidebookDatabase(activity).newAppSession();
        // The 15 here matches the expected "15 minutes before" alarm text, so the keynote counts
        // as added and as having an alarm.
        appDb.getMyScheduleItemDao().insert(new MyScheduleItem(null, 42L, 1L, 15, 0L, 0));
        // Two connections for event 1 give the keynote a count of "2". Event 2 has none and gets
        // "".
        appDb.getEventConnectionDao().insert(new EventConnection(null, 1L));
        appDb.getEventConnectionDao().insert(new EventConnection(null, 1L));
        guide = GuideSet.get().getDownloadedWithId(42).getDatabase(activity).getSession();
        factory = new ScheduleRowDataFactory(new LocalDate(2030, 5, 1), 0, ZONE, activity, guide.getGuideTrackDao(),
                appDb.getEventConnectionDao(), guide.getGuideEventLocationDao());
    }

    @After
    public void tearDown() {
        // Resets the clock to system time and restores the default zone, so other tests are not
        // left with fixed values.
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(deviceZone);
    }

    private ScheduleRowData row(long eventId) {
        return factory.fromGuideEvent(guide.getGuideEventDao().load(eventId), appDb.getMyScheduleItemDao(), false);
    }

    private static String plain(String time) {
        // Time formatting can put U+202F, a narrow no-break space, before AM/PM. Replacing it with
        // a plain space keeps the expected strings the same either way.
        return time.replace('\u202f', ' ');
    }

    private RegionSelection select(long regionId) {
        return new RegionSelection(guide.getGuideRegionDao().load(regionId), guide, activity);
    }

    @Test
    public void aSessionRowCarriesItsTimesTracksPlaceAndMyScheduleState() {
        ScheduleRowData keynote = row(1);
        assertEquals("Keynote", keynote.eventTitleString);
        assertEquals("9:00 AM", plain(keynote.eventStartTimeString));
        assertEquals("10:00 AM", plain(keynote.eventEndTimeString));
        assertEquals("9:00 AM", plain(keynote.headerTextString));
        // For a timed session the header id is its start instant in millis.
        assertEquals(new DateTime(2030, 5, 1, 9, 0, ZONE).getMillis(), keynote.headerId);
        // Colors become opaque ARGB, so '#0000FF' becomes 0xFF0000FF. They are listed as track 1,
        // then track 2, even though the links were inserted in the other order.
        assertEquals(Arrays.asList(0xFF0000FF, 0xFFFF0000), keynote.trackColorsList);
        assertEquals("Hall A", keynote.locationText);
        assertEquals("2", keynote.connectionsCount);
        assertTrue(keynote.isAdded && keynote.hasAlarm() && !keynote.allDay && !keynote.isPresetSchedule);
        assertEquals("15 minutes before", keynote.alarmString);

        ScheduleRowData workshop = row(2);
        // Workshop's own locationString 'Halls' is replaced by "Multiple locations". Its capacity
        // data yields a non-null eventLimitedData.
        assertEquals("Multiple locations", workshop.locationText);
        assertEquals("", workshop.connectionsCount);
        assertFalse(workshop.isAdded || workshop.hasAlarm());
        assertNotNull(workshop.eventLimitedData);
        // Panel's location text is empty even though its locationString is 'Hall B'.
        assertEquals("", row(4).locationText);
    }

    @Test
    public void aSessionGoingOnFromAnEarlierDayIsAllDay() {
        // Expo covers the whole day, so it takes the all-day header, an empty start time and no
        // track colors.
        ScheduleRowData expo = row(3);
        assertTrue(expo.allDay);
        assertEquals("All day", expo.headerTextString);
        assertEquals(HeaderProvider.ALL_DAY_HEADER_ID, expo.headerId);
        assertEquals("", expo.eventStartTimeString);
        assertEquals(Arrays.asList(), expo.trackColorsList);
    }

    @Test
    public void nowIsTheLatestStartedSessionThenTheNextOneThenTheTop() {
        // The default zone is switched to ZONE only for this test; tearDown restores it.
        DateTimeZone.setDefault(ZONE);
        List<ScheduleRowData> rows = new ArrayList<>(Arrays.asList(row(1), row(2), row(4)));
        NowPositionCalculator now = new NowPositionCalculator(rows, ZONE);

        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 9, 45, ZONE).getMillis());
        // At 9:45 both Keynote (9:00) and Workshop (9:30) have started, and the latest start,
        // index 1, wins. At 11:30 Workshop has ended, so the next session, Panel at index 2, is
        // chosen. At 16:00 everything is over and the top, 0, is chosen. An empty list gives -1.
        assertEquals(1, now.calculate());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 11, 30, ZONE).getMillis());
        assertEquals(2, now.calculate());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 5, 1, 16, 0, ZONE).getMillis());
        assertEquals(0, now.calculate());
        assertEquals(-1, new NowPositionCalculator(new ArrayList<>(), ZONE).calculate());
    }

    @Test
    public void aRegionWithOneLinkOpensItsSessionAndOneWithNoneNothing() {
        RegionSelection hallB = select(2);
        assertEquals("Hall B", hallB.location.getName());
        assertEquals("Keynote", hallB.getSingleName());

        // Region 2 has a single link, so opening it starts EventDetailsActivity for event 1 and
        // passes guide 42 through GuideParams extras.
        hallB.open(42, activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra(EventDetailsActivity.EXTRA_EVENT_ID, 0));
        assertEquals(42, new GuideParams(intent.getExtras()).getGuideId());

        // Region 3 has no link, so opening it starts nothing.
        select(3).open(42, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRegionWithSeveralLinksOpensThemListedByHeader() {
        RegionSelection hallA = select(1);
        assertEquals(Collections.singleton("Workshop"), hallA.getNames(1));

        hallA.open(42, activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultipleLinksActivity.class.getName(), intent.getComponent().getClassName());
        // Round-trips the intent through a Parcel, so the RegionSelection extra must survive
        // serialization. The Sessions header then lists Workshop before Keynote.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RegionSelection sent = (RegionSelection) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("selection");
        List<RegionLink> sessions = sent.getLinkMap(activity).get("Sessions");
        assertEquals(Arrays.asList("Workshop", "Keynote"), Arrays.asList(sessions.get(0).getTitle(), sessions.get(1).getTitle()));
        assertEquals("Hall A", sent.location.getName());
    }
}
