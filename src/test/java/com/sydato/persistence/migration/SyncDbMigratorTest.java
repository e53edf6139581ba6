/*
 * Runs SyncDbMigrator.migrateToSyncDb over a legacy app database and checks where its rows end up.
 * Each test builds an in-memory database holding every DaoMaster table plus the legacy tasks and
 * myalerts tables, fills them, migrates, then reads the result through a DaoSession. Guides are
 * looked up by product id through GuideBundleFactory, so rows of a product with no guide folder
 * cannot be tied to a guide. The first test expects both legacy tables dropped and only a future
 * alert armed as an alarm; the second expects the tasks table kept when a task's guide is missing.
 */
package com.sydato.persistence.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.DaoMaster;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.TodoItem;
import com.sydato.persistence.TodoListDetails;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.guideset.guide.GuideSummary;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SyncDbMigratorTest {

    private final Application app = TestGuides.start();
    /**
     * Backs the guid supplier: successive calls give guid1, guid2 and so on, distinct within one
     * test instance.
     */
    private int guids = 0;

    /**
     * Maps a product id to a Guide built from its installed folder, or to null when none exists;
     * the assertions rely on it for guide id 42 and the guide's zone.
     */
    private final GuideSetProvider installedGuides = productId -> {
        GuideBundle bundle = GuideBundleFactory.get(productId, app);
        return bundle == null ? null : new Guide(bundle,
                new GuideSummary(productId, app, TestGuides.AlarmReceiver.class), app, TestGuides.AlarmReceiver.class);
    };

    private Database legacyAppDatabase() {
        // A null path opens an in-memory SQLite database, so nothing carries over between tests.
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        Database db = new StandardDatabase(sqlite);
        // The false argument makes greenDAO create the tables without IF NOT EXISTS, which suits a
        // brand-new database.
        DaoMaster.createAllTables(db, false);
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, productIdentifier, title, text, completed)");
        db.execSQL("CREATE TABLE myalerts (_id INTEGER PRIMARY KEY, productIdentifier, eventId, alertTime)");
        return db;
    }

    private void migrate(Database db) {
        // A session state whose data is null, a clock fixed at 1000 ms and the guid counter make
        // each run repeatable.
        new SyncDbMigrator(app, new BaseSessionState() {
            public String getData() { return null; }
        }, db, installedGuides, () -> 1000L,
                () -> "guid" + (++guids), new DaoGuideEventProvider(app, TestGuides.AlarmReceiver.class),
                TestGuides.AlarmReceiver.class).migrateToSyncDb();
    }

    @Test
    public void migratesAlertsAndTasksIntoTheSyncTablesAndDropsTheLegacyTables() {
        SQLiteDatabase guide = TestGuides.install(app, "conf", 42);
        // Event 1 starts at 10:00 in a far future year, event 2 at 10:00 in a past one.
        guide.execSQL("INSERT INTO guidebook_event (id, startTime) VALUES (1, '2099-01-01T10:00:00'), (2, '2001-01-01T10:00:00')");
        Database db = legacyAppDatabase();
        // An alert of a guide no longer on the device, between two of an installed guide
        db.execSQL("INSERT INTO myalerts (productIdentifier, eventId, alertTime) VALUES "
                + "('conf', '1', '2099-01-01T09:45:00'), ('gone', '5', '2099-01-01T09:00:00'), "
                + "('conf', '2', '2001-01-01T09:30:00')");
        db.execSQL("INSERT INTO tasks (productIdentifier, title, text, completed) VALUES ('conf', 'Pack', 'Badge', 1)");

        migrate(db);

        DaoSession session = new DaoMaster(db).newSession();
        List<MyScheduleItem> items = session.getMyScheduleItemDao().loadAll();
        // The alert of 'gone' has no installed guide and is left out, leaving two items in their
        // original order.
        assertEquals(2, items.size());
        assertEquals(1L, (long) items.get(0).getEventId());
        assertEquals(42L, (long) items.get(0).getGuideId());
        // prior is the minutes from alert to event start: 10:00 minus 09:45 gives 15, and 10:00
        // minus 09:30 gives 30.
        assertEquals(15, (int) items.get(0).getPrior());
        assertEquals(2L, (long) items.get(1).getEventId());
        assertEquals(30, (int) items.get(1).getPrior());
        assertFalse(Utils.tableExists(db, "myalerts"));

        // Only the reminder still to come is armed, at its local time in the guide's zone
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Event 2's alert is in the past, so only event 1's alert is armed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(LocalDateTime.parse("2099-01-01T09:45:00").toDateTime(DateTimeZone.forID("America/New_York")).getMillis(),
                alarms.getNextScheduledAlarm().triggerAtTime);

        TodoListDetails details = session.getTodoListDetailsDao().loadAll().get(0);
        TodoItem item = session.getTodoItemDao().loadAll().get(0);
        assertEquals("Pack", details.getName());
        assertEquals(42L, (long) session.getTodoListDao().load(details.getTodoListId()).getGuideId());
        assertEquals(details.getTodoListId(), item.getTodoListId());
        assertTrue(item.getCompleted());
        assertEquals("Badge", session.getTodoItemContentDao().loadAll().get(0).getText());
        // Migrated items come out at status 1, which SyncTest also uses for a row still waiting
        // for upload.
        assertEquals(1, (int) item.getSyncStatus());
        assertFalse(Utils.tableExists(db, "tasks"));
    }

    @Test
    public void aTaskOfAGuideNotOnTheDeviceKeepsTheTaskTableForALaterRun() {
        Database db = legacyAppDatabase();
        // The only task belongs to a product with no guide folder.
        db.execSQL("INSERT INTO tasks (productIdentifier, title) VALUES ('gone', 'Pack')");

        migrate(db);

        assertTrue(Utils.tableExists(db, "tasks"));
        assertEquals(0, new DaoMaster(db).newSession().getTodoListDao().count());
    }
}
