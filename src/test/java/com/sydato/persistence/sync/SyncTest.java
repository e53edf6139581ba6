package com.sydato.persistence.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.TodoItemContent;
import com.sydato.persistence.migration.Utils;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's rows: brought down when a push says they changed, sent up after the migration at start. */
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
        AccountUtil.logout(app);
    }

    private DaoSession appDatabase() {
        return new GuidebookDatabase(app).newAppSession();
    }

    /** Delivers a push the way GCM does. */
    private void receive(String extra, String json) {
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(extra, json), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushOfAnAdHocOrToDoChangeBringsTheUsersRowsDown() throws Exception {
        receive("guidebook", "{\"type_code\":9,\"data\":{\"gb_url\":\"gb://\",\"guide_id\":42}}");
        TestApi.await(() -> ScheduleUtil.getAdHocScheduleItem(app, 42, 950) != null);
        assertEquals("Dinner with Ben", ScheduleUtil.getAdHocScheduleItem(app, 42, 950).getTitle());
        assertEquals(30, (int) ScheduleUtil.getAdHocScheduleItem(app, 42, 950).getReminderMinutesBefore());

        // A to-do row still waiting for upload stays as the user left it
        appDatabase().getTodoItemContentDao().insert(new TodoItemContent("local", "item-0", "Pack", 5L, 1));
        receive("msg", "{\"type_code\":4,\"display\":false,\"message\":\"\",\"gb_url\":\"gb://\"}");
        TestApi.await(() -> appDatabase().getTodoItemContentDao().count() == 2);
        assertEquals("Print the badge", appDatabase().getTodoItemContentDao().load("content-1").getText());
        assertEquals(0, (int) appDatabase().getTodoItemContentDao().load("content-1").getSyncStatus());
        assertEquals("Before the show", appDatabase().getTodoListDetailsDao().load("details-1").getName());
        assertEquals(1, (int) appDatabase().getTodoItemContentDao().load("local").getSyncStatus());
    }

    @Test
    public void atStartALegacyInstallsRowsMoveToTheSyncTablesAndReachTheStandIn() throws Exception {
        SQLiteDatabase guide = TestGuides.install(app, "conf", 42);
        guide.execSQL("INSERT INTO guidebook_event (id, startTime) VALUES (1, '2099-01-01T10:00:00')");
        guide.close();
        Database db = appDatabase().getDatabase();
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, productIdentifier, title, text, completed)");
        db.execSQL("CREATE TABLE myalerts (_id INTEGER PRIMARY KEY, productIdentifier, eventId, alertTime)");
        db.execSQL("INSERT INTO myalerts (productIdentifier, eventId, alertTime) VALUES ('conf', '1', '2099-01-01T09:45:00')");
        db.execSQL("INSERT INTO tasks (productIdentifier, title, text, completed) VALUES ('conf', 'Pack', 'Badge', 0)");

        app.onCreate();

        assertTrue(!Utils.tableExists(db, "tasks") && !Utils.tableExists(db, "myalerts"));
        TestApi.await(() -> appDatabase().getMyScheduleItemDao().loadAll().get(0).getSyncStatus() == 0
                && appDatabase().getTodoItemDao().loadAll().get(0).getSyncStatus() == 0);
        String mySchedule = RetrofitProvider.newBuilderApi(RegistrationApi.class).mySchedule("session-ana", 42).execute().body().string();
        assertTrue(mySchedule, mySchedule.contains("\"event_id\":1,\"prior\":15"));
        String todos = RetrofitProvider.newBuilderApi(SyncApi.class).getTodos("session-ana").execute().body().toString();
        assertTrue(todos, todos.contains("\"name\":\"Pack\"") && todos.contains("\"text\":\"Badge\""));
    }
}
