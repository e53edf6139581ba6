/*
 * Reads a downloaded guide back through the persistence layer: each test writes rows into a
 * guide.db made by TestGuides.install, then checks what GuideSet, GuideUtil, GuideSummary, Venue
 * and the guide's DaoSession return. The tests also cover last-open dates and the single event a
 * first read posts, space membership kept by GuideToSpaceRelationWrapper, venues parsed from XML
 * and JSON, and tour entities that resolve their parents and write through their DAO.
 */
package com.sydato.persistence.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.google.gson.stream.JsonReader;
import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.guideset.guide.GuideSummary;
import com.sydato.persistence.spaces.GuideToSpaceRelationWrapper;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class GuideDataTest {

    /**
     * JUnit builds a new instance for each test method, so this initializer sets up GuideSet and
     * SpacesManager before every test body writes its guide folder.
     */
    private final Application app = TestGuides.start();

    @Test
    public void aDownloadedGuideIsReadFromItsGuideDb() {
        SQLiteDatabase db = TestGuides.install(app, "conf", 42);
        // The test expects the Schedule item's URL to gain title=Agenda after its trailing '?',
        // and a row with the Attendees purpose to enable the attendee menu.
        db.execSQL("INSERT INTO guidebook_menuitem VALUES (1, 'Agenda', 'Schedule', 'gb://schedule/1?'), "
                + "(2, 'People', 'Attendees', 'gb://attendees')");
        // Options are key and value strings: '1' and '0' are expected as the sharing and allowPush
        // flags, '2.5' as minAppVersion, and with a theme-title-logo key present hasTheme is
        // expected true.
        db.execSQL("INSERT INTO guidebook_options VALUES ('twitterHash', '#conf'), ('sharing', '1'), "
                + "('allowPush', '0'), ('minAppVersion-android', '2.5'), ('theme-title-logo', 'logo.png')");
        // Created here with the columns the venue is read from.
        db.execSQL("CREATE TABLE guidebook_venue (name, street, city, state, zipcode, latitude, longitude)");
        // The name is empty and the zipcode null, so the display string is expected to fall back
        // to the address parts: "1 Main St, Austin, TX".
        db.execSQL("INSERT INTO guidebook_venue VALUES ('', '1 Main St', 'Austin', 'TX', NULL, 30.25, -97.75)");
        // Only id and startTime are set; the session's local start hour is later expected to read
        // 9.
        db.execSQL("INSERT INTO guidebook_event (id, startTime) VALUES (7, '2030-05-01T09:00:00')");

        // Found by guide id 42 from the folder written above, not by product id.
        Guide guide = GuideSet.get().getDownloadedWithId(42);

        assertEquals("conf", guide.getProductIdentifier());
        assertEquals("Guide conf", guide.getName());
        assertEquals(77, guide.getOwnerId());
        assertTrue(guide.getIsPreview());
        assertTrue(new File(guide.getAppDatabasePath()).exists());
        GuideSummary summary = guide.getSummary();
        assertEquals("gb://schedule/1?title=Agenda", summary.gbUrlSchedule);
        assertEquals("#conf", summary.twitterHash);
        assertTrue(summary.sharing && summary.hasTheme && !summary.allowPush);
        assertEquals(2.5, summary.minAppVersion, 0);
        assertEquals(3, (int) summary.guideVersion);
        assertEquals(DateTimeZone.forID("America/New_York"), summary.dateTimeZone);
        // LocalDate.toDate gives midnight of that day in the JVM default zone, so startDate is
        // expected at the start of that local day.
        assertEquals(new LocalDate(2030, 5, 1).toDate(), summary.startDate);
        Venue venue = guide.toGuideDetails().getVenue();
        assertEquals("1 Main St, Austin, TX", venue.getNameOrDisplayString());
        assertEquals(30.25, venue.latitude, 0);

        assertEquals("Agenda", GuideUtil.getFirstMenuItemNameWithPurpose(app, guide, "Schedule"));
        assertTrue(GuideUtil.isAttendeeMenuEnabled(app, guide));
        // A purpose with no menu row gives null rather than a name.
        assertNull(GuideUtil.getFirstMenuItemNameWithPurpose(app, guide, "Maps"));
        assertEquals(9, GuideUtil.getSession(app, guide, 7).getLocalStartTime().getHourOfDay());
        // No event 8 row exists, so getSession returns null.
        assertNull(GuideUtil.getSession(app, guide, 8));
    }

    /**
     * An EventBus subscriber in the library's onEvent style; it keeps every
     * GuideOpenDateUpdatedEvent so the test can count them.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(GuideUtil.GuideOpenDateUpdatedEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void theLastOpenedGuideOfASpaceComesFirstAndAFirstReadRecordsToday() {
        TestGuides.install(app, "a", 1);
        TestGuides.install(app, "b", 2);
        TestGuides.install(app, "c", 3);
        GuideToSpaceRelationWrapper relations = new GuideToSpaceRelationWrapper(app);
        // Space lists are comma-separated: a is in s1, b in s1 and s2, c in s10, so s1 must match
        // whole uids, not prefixes, for it to hold exactly two guides.
        relations.update(new GuideToSpaceRelation("a", "s1"));
        relations.update(new GuideToSpaceRelation("b", "s1,s2"));
        relations.update(new GuideToSpaceRelation("c", "s10"));
        // Times are epoch milliseconds: a at 2000 is later than b at 1000, so a is expected first
        // in s1; c at 3000 is latest overall but is outside s1.
        GuideUtil.setGuideLastOpenDate(app, "a", new DateTime(2000L));
        GuideUtil.setGuideLastOpenDate(app, "b", new DateTime(1000L));
        GuideUtil.setGuideLastOpenDate(app, "c", new DateTime(3000L));

        assertEquals(2, GuideSet.forSpace("s1").size());
        assertEquals("a", GuideUtil.getLastOpenedGuide("s1").getProductIdentifier());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Guide neverOpened = GuideSet.get().getDownloadedWithId(1);
            // With the preferences cleared, guide 1 has no stored date, so the first read records
            // one and posts an event; the second read returns the same value and posts nothing,
            // leaving exactly one event.
            GuideUtil.getOpenDateSharedPreferences(app).edit().clear().commit();
            DateTime first = GuideUtil.getLastOpenDate(app, neverOpened);
            assertEquals(first, GuideUtil.getLastOpenDate(app, neverOpened));
            assertEquals(1, events.posted.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // The id is the numeric segment after guides; with no such segment the result is null.
        assertEquals(1234, (int) GuideUtil.getGuideIdFromGbUrl("gb://guides/1234/sessions"));
        assertNull(GuideUtil.getGuideIdFromGbUrl("gb://guides/sessions"));
    }

    @Test
    public void venuesAndGuideXmlParse() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<convention id=\"9\"><name>Expo</name>"
                + "<startDate>2030-05-01T09:00:00</startDate>"
                + "<venue><name>Hall A</name><street>1 Main St</street><city>Austin</city><latitude>30.25</latitude></venue>"
                + "<guideVersion>4</guideVersion></convention>"));
        // Reads a convention element: its id attribute and the name, startDate, nested venue and
        // guideVersion children.
        GuideSummary summary = new GuideSummary(parser);
        assertEquals("9", summary.id);
        assertEquals("Expo", summary.name);
        assertEquals(4, (int) summary.guideVersion);
        assertEquals("Austin", summary.location.city);
        // The timestamp carries no zone, so it is expected in the JVM default zone, as a DateTime
        // built from fields is.
        assertEquals(new DateTime(2030, 5, 1, 9, 0).toDate(), summary.startDate);

        // The same parser is reset on new input; parseVenue is expected to find the venue element
        // nested in guide.
        parser.setInput(new StringReader("<guide><venue><name>Hall A</name><city>Austin</city>"
                + "<longitude>-97.75</longitude></venue></guide>"));
        Venue venue = Venue.parseVenue(parser);
        // With a name present, the display string is the name alone.
        assertEquals("Hall A", venue.getNameOrDisplayString());
        assertEquals(-97.75, venue.longitude, 0);

        // Absent keys read as "" from org.json and as null from the stream reader
        assertEquals("", Venue.parseVenue(new JSONObject("{\"city\":\"Austin\"}")).street);
        // The unknown key x, whose value is an array, must be skipped without failing, and the
        // explicit null street stays null.
        Venue read = Venue.readVenue(new JsonReader(new StringReader("{\"street\":null,\"city\":\"Austin\",\"x\":[1]}")));
        assertNull(read.street);
        // With no name and only a city, the city alone is the display string.
        assertEquals("Austin", read.getNameOrDisplayString());
    }

    @Test
    public void tourEntitiesResolveTheirParentsAndWriteThroughTheirDao() {
        SQLiteDatabase db = TestGuides.install(app, "tour", 5);
        // Tour tables are created here with the columns the tour DAOs read.
        db.execSQL("CREATE TABLE guidebook_tour (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE guidebook_tourstop (id INTEGER PRIMARY KEY, tour_id, name, longitude, latitude, "
                + "description, rank)");
        db.execSQL("CREATE TABLE guidebook_tourstopimage (id INTEGER PRIMARY KEY, stop_id, image, description, rank)");
        db.execSQL("INSERT INTO guidebook_tour VALUES (3)");
        // Stop 4 belongs to tour 3 and image 6 to stop 4, the chain image to stop to tour that the
        // getters below walk.
        db.execSQL("INSERT INTO guidebook_tourstop VALUES (4, 3, 'Gate', 1.5, 2.5, NULL, 1)");
        db.execSQL("INSERT INTO guidebook_tourstopimage VALUES (6, 4, 'gate.png', NULL, 1)");
        Guide guide = GuideSet.get().getDownloadedWithId(5);
        // Entities loaded from this session are attached to it, which is what lets update and
        // delete below write without a DAO in hand.
        DaoSession session = guide.getDatabase(app).getSession();

        GuideTourStopImage image = session.getGuideTourStopImageDao().load(6L);
        GuideTourStop stop = image.getGuideTourStop();
        assertEquals(3L, (long) stop.getGuideTour().getId());
        assertEquals(1.5f, stop.getLongitude(), 0);

        stop.setName("Main gate");
        stop.update();
        image.delete();
        // A second session starts a fresh greenDAO identity scope, so the checks read what was
        // written rather than the first session's cached entities.
        DaoSession reopened = guide.getDatabase(app).getSession();
        assertEquals("Main gate", reopened.getGuideTourStopDao().load(4L).getName());
        assertNull(reopened.getGuideTourStopImageDao().load(6L));

        try {
            // An entity made with new is not attached to a session, so delete throws DaoException;
            // reaching the next line fails the test.
            new GuideTourStopPoint(1L).delete();
            throw new AssertionError("a detached entity has no DAO");
        } catch (DaoException expected) {
        }
    }
}
