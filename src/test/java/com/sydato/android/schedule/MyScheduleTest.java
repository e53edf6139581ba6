package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    private final Application app = TestGuides.start();
    private ApiServer api;
    private Guide guide;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        guide = ScheduleGuides.install(app);
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        api.stop();
        AccountUtil.logout(app);
    }

    private static void tapAction(ScheduleFragment page, int position) {
        StickyListHeadersListView list = page.getView().findViewById(R.id.list);
        View row = page.getAdapter().getView(position, null, list.getWrappedList());
        row.findViewById(R.id.myAlertImage).performClick();
    }

    @Test
    public void tappingALimitedSessionRegistersTheUserAndAddsItToMySchedule() throws Exception {
        ContainerActivity activity = ScheduleGuides.open(app);
        TestApi.await(() -> ScheduleByDayTest.currentPage(activity).getAdapter() != null);

        tapAction(ScheduleByDayTest.currentPage(activity), 1);

        TestApi.await(() -> ScheduleUtil.isRegistered(app, 3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 3));
    }

    @Test
    public void addingAnOverlappingSessionAsksAboutTheConflictAndAPastOneNeedsNoReminder() throws Exception {
        GuideEvent keynote = guide.getDatabase(app).getSession().getGuideEventDao().load(2L);
        GuideEvent opening = guide.getDatabase(app).getSession().getGuideEventDao().load(1L);
        ScheduleUtil.addToMySchedule(app, 42, 3, 0);
        ContainerActivity activity = ScheduleGuides.open(app);
        TestApi.await(() -> ScheduleByDayTest.currentPage(activity).getAdapter() != null);

        ScheduleByDayTest.currentPage(activity).addToSchedule(keynote);
        AlertDialog conflict = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(conflict.isShowing());
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 2));

        ScheduleByDayTest.currentPage(activity).addToSchedule(opening);
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 1));
        assertEquals("No reminder", ScheduleUtil.getAlarmText(1, new com.sydato.persistence.GuidebookDatabase(app)
                .newAppSession().getMyScheduleItemDao(), app, false, true));
    }

    @Test
    public void aReminderAlarmShowsTheSessionAndItsTapOpensTheDetails() throws Exception {
        GuideEvent closing = guide.getDatabase(app).getSession().getGuideEventDao().load(4L);
        ScheduleUtil.setAlarm(15, closing, new com.sydato.persistence.migration.GuideGuideProvider(guide), app, false);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        assertEquals(closing.getLocalStartTime().minusMinutes(15).toDateTime(ScheduleGuides.ZONE).getMillis(),
                alarms.peekNextScheduledAlarm().triggerAtTime);
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Notification reminder = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(4);
        assertEquals("Closing", shadowOf(reminder).getContentText());
        assertEquals(com.sydato.android.schedule.activity.EventDetailsActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMyScheduleUpdatePushBringsTheUsersRowsDown() throws Exception {
        TestApi.signIn("ben");
        app.sendOrderedBroadcast(new android.content.Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("msg", "{\"type_code\":5,\"display\":true,"
                        + "\"message\":\"Your schedule changed\",\"gb_url\":\"gb://guide/42/\"}"), null);

        TestApi.await(() -> ScheduleUtil.isAddedToMySchedule(app, 4));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 1));
    }
}
