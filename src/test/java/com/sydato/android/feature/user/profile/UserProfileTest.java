package com.sydato.android.feature.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.android.util.push.GbUrlLauncher;
import com.sydato.android.util.push.PushMessageHelperActivity;
import com.sydato.models.AttendeeConnection;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The profile's alerts, messages and connections, opened by pushes and links; foreground detection. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.install(app, "conf", 42);
        // The foreground flag is global, so each test resets it to false.
        GlobalsUtil.APP_IN_FOREGROUND = false;
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        api.stop();
        AccountUtil.logout(app);
    }

    /** Delivers a push the way GCM does and answers the notifications shown. */
    private List<Notification> receive(String extra, String json) {
        // The broadcast is limited to the app's own package, so only the app's receiver takes it.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(extra, json), null);
        // Idling the main looper lets the receiver run and post its notification before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private UserProfileActivity open(Intent intent) {
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    private static String rows(UserProfileActivity profile) {
        RecyclerView list = profile.findViewById(R.id.profileList);
        // A RecyclerView has no child rows until it is measured and laid out; the fixed 480 by
        // 4000 size leaves room for every row these tests expect.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows with a text view use it, and connection rows fall back to their name view; a
            // row with neither would throw.
            TextView text = row.findViewById(R.id.text) != null ? row.findViewById(R.id.text) : row.findViewById(R.id.name);
            // Each row ends with a semicolon, so the expected strings list the rows in order.
            texts.append(text.getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void aPushTapOpensTheAlertsWithItsAlert() throws Exception {
        Notification notification = receive("guidebook", "{\"type_code\":8,\"data\":{\"gb_url\":\"gb://profile/comment/104/?guide_id=42\","
                + "\"guide_id\":42},\"notification\":{\"body\":\"Ben commented\"},\"notification_metadata\":{\"display\":true}}").get(0);
        // Starting the notification's saved content intent in the helper activity stands for a
        // tap; the helper then starts the alerts screen.
        Robolectric.buildActivity(PushMessageHelperActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        UserProfileActivity alerts = open(shadowOf(app).getNextStartedActivity());
        assertEquals("Alerts", alerts.getTitle().toString());

        // The alert opens at once: City Conference's photo that the comment is on, with its comments
        PostDetailActivity comment = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The alerts load from the server, so the rows are awaited; besides the comment, the list
        // holds a new-connection alert.
        TestApi.await(() -> rows(alerts).equals("Ben Okafor commented on your photo;Ben Okafor is now a connection;"));
        ListView comments = comment.findViewById(R.id.postComments);
        TestApi.await(() -> comments.getAdapter().getCount() == 1 && "Nice view".equals(comments.getAdapter().getItem(0)));
    }

    @Test
    public void aMessagesPushKeepsTheGuidesMessagesAndTheProfileShowsThemAndTheConnections() throws Exception {
        receive("msg", "{\"type_code\":3,\"display\":true,\"message\":\"Doors open\",\"gb_url\":\"gb://guide/42/messages/?i=7\"}");
        GbUrlLauncher.launch(app, "gb://profile/messages/");
        Intent messages = shadowOf(app).getNextStartedActivity();
        // The lambda builds a new messages screen on each poll, so the wait ends once one screen
        // shows both messages.
        TestApi.await(() -> rows(open(messages)).equals("Lunch is served on the terrace;Doors open at 9 in Hall A;"));

        GbUrlLauncher.launch(app, "gb://profile/connections/");
        UserProfileActivity connections = open(shadowOf(app).getNextStartedActivity());
        TestApi.await(() -> rows(connections).equals("Ben Okafor;"));
    }

    @Test
    public void theFirstConnectionAddedTakesTheEmptyRowsPlace() throws Exception {
        // The account from setUp is swapped for one whose connections list holds only the empty
        // row.
        AccountUtil.logout(app);
        TestApi.signIn("cy");
        GbUrlLauncher.launch(app, "gb://profile/connections/");
        UserProfileActivity connections = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = connections.findViewById(R.id.profileList);
        TestApi.await(() -> list.getAdapter().getItemCount() == 1);
        UserRecyclerViewAdapter<AttendeeConnection> adapter = (UserRecyclerViewAdapter<AttendeeConnection>) list.getAdapter();
        // Adding to a list that holds only the empty row replaces that row, so the count stays 1
        // and the new connection is item 0.
        adapter.addItem(new AttendeeConnection(GlobalsUtil.CURRENT_USER), 5);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Cy Zed", adapter.getItem(0).getName(app));
    }

    @Test
    public void aScreenOnDisplayPutsTheAppInTheForegroundUntilItLeaves() {
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class).setup();
        // setup resumes the activity, and that marks the app as in the foreground.
        assertTrue(GlobalsUtil.APP_IN_FOREGROUND);
        profile.pause();
        assertTrue("a pause may be followed by another screen", GlobalsUtil.APP_IN_FOREGROUND);
        // The flag clears only after a delay, and one second of main-looper time is enough for it
        // to drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(GlobalsUtil.APP_IN_FOREGROUND);
    }
}
