/*
 * Checks a session reminder from end to end. The test sets an alarm 15 minutes before session 4
 * ("Closing") and fires the alarm's PendingIntent. It then expects notification 4 to show the
 * session's title and open EventDetailsActivity. The stub server is started and stopped around the
 * test.
 */
package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.GlobalsUtil;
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

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aReminderAlarmShowsTheSessionAndItsTapOpensTheDetails() throws Exception {
        TestGuides.download(app);
        Guide guide = GlobalsUtil.GUIDE;
        GuideEvent closing = guide.getDatabase(app).getSession().getGuideEventDao().load(4L);
        // The first argument is the lead time in minutes, as the trigger time asserted below
        // shows.
        ScheduleUtil.setAlarm(15, closing, new com.sydato.persistence.migration.GuideGuideProvider(guide), app, false);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        // Expected trigger = local start minus 15 minutes, placed in the guide's time zone, in
        // epoch ms. For example, a 10:00 start gives 09:45 in that zone.
        assertEquals(closing.getLocalStartTime().minusMinutes(15).toDateTime(guide.getSummary().dateTimeZone).getMillis(),
                alarms.peekNextScheduledAlarm().triggerAtTime);
        // Sending the operation fires the alarm now. Idling the looper lets the resulting work
        // post the notification.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The notification id equals the session id, 4.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(4);
        assertEquals("Closing", shadowOf(reminder).getContentText());
        assertEquals(com.sydato.android.schedule.activity.EventDetailsActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
