/*
 * Drives syncing of the user's rows end to end against the server that TestApi starts: each test
 * signs in, downloads a guide through the download sheet, then works through pushes, restarts and
 * screen taps. Pushes arrive as ordered broadcasts to the app's package, and idling the main
 * looper lets the receivers finish before the app database, scheduled alarms, notifications or the
 * server's copy are checked. Background work is awaited with TestApi.await on a condition rather
 * than a fixed wait. setUp and tearDown start and stop the server and sign in and out around each
 * test, so no user carries over.
 */
package com.sydato.persistence.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivityTest;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.TodoItemContent;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The user's rows: brought down when a push says they changed, sent up at each start (after the migration). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        api.stop();
        // Logs out so the next test starts with no signed-in user.
        AccountUtil.logout(app);
    }

    private DaoSession appDatabase() {
        // A new session on each call starts a fresh greenDAO identity scope, so each read sees the
        // rows currently stored.
        return new GuidebookDatabase(app).newAppSession();
    }

    /** Delivers a push the way GCM does. */
    private void receive(String extra, String json) {
        // Sends the push action as an ordered broadcast to this package only, with the JSON under
        // the given extra key.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(extra, json), null);
        // Runs the receiver and whatever it posts to the main thread before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushOfAChangeBringsTheUsersRowsDownWithTheAlarmsOfTheirRemindersAhead() throws Exception {
        TestGuides.download(app);
        // Ana added Closing with a reminder, and Opening, which is over, on another device
        RetrofitProvider.newBuilderApi(SyncApi.class).uploadMySchedule("session-ana", new JsonParser().parse(
                "[{\"guide\":42,\"event_id\":4,\"prior\":10},{\"guide\":42,\"event_id\":1,\"prior\":15}]").getAsJsonArray()).execute();
        // Two pushes, one under the msg extra and one under the guidebook extra naming guide 42,
        // start the download of the user's rows.
        receive("msg", "{\"type_code\":5,\"display\":false,\"message\":\"\",\"gb_url\":\"gb://\"}");
        receive("guidebook", "{\"type_code\":9,\"data\":{\"gb_url\":\"gb://\",\"guide_id\":42}}");
        // Waits for both the ad hoc item 950 and event 1 to be in My Schedule.
        TestApi.await(() -> ScheduleUtil.getAdHocScheduleItem(app, 42, 950) != null && ScheduleUtil.isAddedToMySchedule(app, 1));
        // Copied into a list so the alarms can be sorted by trigger time, earliest first.
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
        alarms.sort(Comparator.comparingLong(alarm -> alarm.triggerAtTime));
        // Two alarms are expected: one at 09:50 local time two days ahead in the guide's zone, and
        // one 30 minutes before a fixed instant; event 1 is over and gets none.
        assertEquals(2, alarms.size());
        DateTimeZone zone = GlobalsUtil.GUIDE.getSummary().dateTimeZone;
        assertEquals(LocalDate.now(zone).plusDays(2).toLocalDateTime(new LocalTime(9, 50)).toDateTime(zone).getMillis(),
                alarms.get(0).triggerAtTime);
        assertEquals(1904065200000L - 30 * 60000, alarms.get(1).triggerAtTime);
        // Fires the later alarm; idling the looper lets it post the notification, whose id 950
        // matches the ad hoc item awaited above.
        alarms.get(1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Dinner with Ben", shadowOf(shadowOf(notifications).getNotification(950)).getContentText());

        // A to-do row still waiting for upload stays as the user left it
        appDatabase().getTodoItemContentDao().insert(new TodoItemContent("local", "item-0", "Pack", 5L, 1));
        receive("msg", "{\"type_code\":4,\"display\":false,\"message\":\"\",\"gb_url\":\"gb://\"}");
        // Two rows are expected: the downloaded content-1 and the local one.
        TestApi.await(() -> appDatabase().getTodoItemContentDao().count() == 2);
        assertEquals("Print the badge", appDatabase().getTodoItemContentDao().load("content-1").getText());
        // The downloaded row has status 0, while the local row keeps status 1, so the download
        // leaves rows that are still pending.
        assertEquals(0, (int) appDatabase().getTodoItemContentDao().load("content-1").getSyncStatus());
        assertEquals("Before the show", appDatabase().getTodoListDetailsDao().load("details-1").getName());
        assertEquals(1, (int) appDatabase().getTodoItemContentDao().load("local").getSyncStatus());
    }

    /** The app's process ends, and what it held in memory with it; the app starts again. */
    private void restart() {
        // Clears the in-memory session data and the current user, then reruns Application.onCreate
        // as a new process would.
        SessionState.getInstance().setData(null);
        GlobalsUtil.CURRENT_USER = null;
        app.onCreate();
    }

    @Test
    public void aSignInLastsSoAMigratedToDoAndASessionAddedToMyScheduleReachTheStandInAtTheNextStarts() throws Exception {
        TestGuides.download(app);
        Database db = appDatabase().getDatabase();
        // A legacy tasks table is made here so that the restart's migration has a task to move.
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, productIdentifier, title, text, completed)");
        db.execSQL("INSERT INTO tasks (productIdentifier, title, text, completed) VALUES ('conf', 'Pack', 'Badge', 0)");

        restart();
        // The user is restored from what lasted across the restart, since memory was cleared.
        assertEquals("Ana", GlobalsUtil.CURRENT_USER.getFirstName());
        // Status 0 marks the migrated item as uploaded; the server's to-do list is then expected
        // to hold the task's title and text.
        TestApi.await(() -> appDatabase().getTodoItemDao().loadAll().get(0).getSyncStatus() == 0);
        String todos = RetrofitProvider.newBuilderApi(SyncApi.class).getTodos("session-ana").execute().body().toString();
        assertTrue(todos, todos.contains("\"name\":\"Pack\"") && todos.contains("\"text\":\"Badge\""));

        ContainerActivity schedule = TestGuides.open(app, 42);
        TestGuides.pick(schedule, "Agenda");
        ContainerActivityTest.mark(schedule, 0, 0).performClick(); // Opening, which is over: no reminder
        // Event 1 is over, so it is added to My Schedule with no reminder.
        assertEquals("No reminder", ScheduleUtil.getAlarmText(1, appDatabase().getMyScheduleItemDao(), app, false, true));
        restart();
        // The second restart is expected to upload the new My Schedule row, after which the server
        // lists event 1 for guide 42.
        TestApi.await(() -> appDatabase().getMyScheduleItemDao().loadAll().get(0).getSyncStatus() == 0);
        String mySchedule = RetrofitProvider.newBuilderApi(RegistrationApi.class).mySchedule("session-ana", 42).execute().body().string();
        assertTrue(mySchedule, mySchedule.contains("\"event_id\":1"));
    }
}
