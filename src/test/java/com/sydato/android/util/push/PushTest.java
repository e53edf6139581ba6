/*
 * Drives push messages end to end. A JSON payload is sent as an ordered RECEIVE broadcast to the
 * app's receiver, the main looper is idled, and the NotificationManager shadow lists what was
 * posted. tap replays a notification's saved content intent into PushMessageHelperActivity, which
 * starts the linked screen and finishes. Each test begins with guide 42 ("conf") installed and the
 * app in the background. tearDown logs out and drops sticky EventBus events so sign-in and unread
 * state do not carry over. GbUrlLauncher's URL matching and launching are also checked directly.
 */
package com.sydato.android.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.SignInTest;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.feature.alert.EventNotificationPushReceived;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.stubserver.ApiServer;
import com.sydato.persistence.TestGuides;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * TestGuides.start supplies the Application that the install calls and the notification
     * manager below use.
     */
    private final Application app = TestGuides.start();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Background is the default for these tests; only the foreground test sets it to true.
        GlobalsUtil.APP_IN_FOREGROUND = false;
        // Guide "conf" with id 42 is what guide_id 42 resolves to, which gives notifications the
        // title "Guide conf".
        TestGuides.install(app, "conf", 42);
    }

    @After
    public void tearDown() {
        GlobalsUtil.APP_IN_FOREGROUND = false;
        AccountUtil.logout(app);
        // Removes the sticky EventNotificationPushReceived that the foreground test leaves behind.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String push(int type, String url, int guideId, String body) {
        return "{\"type_code\":" + type + ",\"data\":{\"gb_url\":\"" + url + "\",\"guide_id\":" + guideId + "},"
                + "\"notification\":{\"body\":\"" + body + "\"},\"notification_metadata\":{\"display\":true}}";
    }

    /** Delivers a push the way GCM does: an ordered RECEIVE broadcast to the manifest's receiver. */
    private List<Notification> receive(String extra, String json) {
        // The extra's name selects the format: the legacy test uses "msg", and the others use the
        // current key.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(extra, json);
        app.sendOrderedBroadcast(intent, null);
        // Idling the main looper lets the receiver's posted work finish before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification posted so far in the test, not just the ones from this push,
        // so counts accumulate across calls.
        return shadowOf(manager).getAllNotifications();
    }

    private Intent tap(Notification notification) {
        // This is the intent the notification's PendingIntent would send, fed straight to the
        // helper activity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<PushMessageHelperActivity> helper = Robolectric.buildActivity(PushMessageHelperActivity.class, intent).setup();
        // The target start is recorded on the application's shadow, not on the helper's own.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The helper only forwards: once it has started the target, it must already be finishing.
        assertTrue(helper.get().isFinishing());
        return next;
    }

    @Test
    public void aPushBecomesANotificationWhoseTapOpensItsLink() {
        // Seven notification channels exist once the app is started and the guide installed.
        assertEquals(7, manager.getNotificationChannels().size());

        List<Notification> shown = receive("guidebook", push(8, "gb://profile/alerts/", 42, "Ana commented"));
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // Type 8 with an alerts link goes to alertsChannel, titled with the name of guide 42.
        assertEquals("alertsChannel", notification.getChannelId());
        assertEquals("Guide conf", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana commented", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent opened = tap(notification);
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The alerts tab is profile mode 1; messages, below, is 0 and connections is 2.
        assertEquals(1, opened.getIntExtra(UserProfileActivity.EXTRA_MODE, -1));
    }

    @Test
    public void gbUrlsMatchTheirPatternsWhole() {
        // Matching is on the whole URL: a profile/comment link is a notification-centre push,
        // while a bare comment link is a feed post.
        assertEquals(GbUrlLauncher.LAUNCHER.USER_PROFILE, GbUrlLauncher.getLauncher("gb://profile/connections/"));
        assertEquals(GbUrlLauncher.LAUNCHER.NOTIFICATION_CENTER_PUSH, GbUrlLauncher.getLauncher("gb://profile/comment/5/?guide_id=42"));
        assertEquals(GbUrlLauncher.LAUNCHER.FEED_POST, GbUrlLauncher.getLauncher("gb://comment/5/?guide_id=42"));
        // Null, empty, an unknown profile tab, text after alerts/ and a guide link all give
        // UNKNOWN.
        for (String url : new String[] { null, "", "gb://profile/friends/", "gb://profile/alerts/x", "gb://guide/42/" }) {
            assertEquals(url, GbUrlLauncher.LAUNCHER.UNKNOWN, GbUrlLauncher.getLauncher(url));
        }

        // Each opens the profile at its tab, or the notification centre at the comment
        GbUrlLauncher.launch(app, "gb://profile/messages/");
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra(UserProfileActivity.EXTRA_MODE, -1));
        GbUrlLauncher.launch(app, "gb://profile/comment/5/?guide_id=42");
        // The notification centre receives the comment link with its profile/ segment removed, as
        // EXTRA_URL.
        assertEquals("gb://comment/5/?guide_id=42", shadowOf(app).getNextStartedActivity().getStringExtra(UserProfileActivity.EXTRA_URL));
        GbUrlLauncher.launch(app, "gb://comment/5/?guide_id=42");
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), alert.getComponent().getClassName());
        // Comment id 5 and guide_id 42 are parsed from the link into the PostDetailActivity
        // extras.
        assertEquals(5, alert.getIntExtra(PostDetailActivity.EXTRA_OBJECT_ID, -1));
        assertEquals(42, alert.getIntExtra("guideId", -1));
        // A guide id that is no number opens nothing
        GbUrlLauncher.launch(app, "gb://comment/5/?guide_id=42&x=1");
        // With "&x=1" the guide id text becomes "42&x=1", so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRepeatWithinMinutesAnUnknownGuideOrABadPayloadShowsNothing() {
        receive("guidebook", push(8, "gb://profile/alerts/", 42, "Doors open"));
        // The identical repeat is dropped, the push for guide 7 (not installed) posts nothing, and
        // neither does the unparsable payload.
        receive("guidebook", push(8, "gb://profile/alerts/", 42, "Doors open"));
        receive("guidebook", push(8, "gb://profile/alerts/", 7, "Elsewhere"));
        receive("guidebook", "{not json");
        // A guide id of 0 means none: the guide comes from the url
        assertEquals(2, receive("guidebook", push(8, "gb://guide/42/", 0, "Lunch")).size());
    }

    @Test
    public void inTheForegroundAnAlertCountsAsUnreadInstead() throws Exception {
        GlobalsUtil.APP_IN_FOREGROUND = true;
        // The server is stopped right after sign-in, so the push below is handled with no server
        // answering.
        ApiServer api = TestApi.start();
        TestApi.signIn("ana");
        api.stop();
        // In the foreground nothing is posted. Instead, the feed cache counts one unread event and
        // a sticky EventNotificationPushReceived stays on the default EventBus.
        assertTrue(receive("guidebook", push(8, "gb://profile/alerts/", 42, "Hi")).isEmpty());
        assertEquals(1, new ActivityFeedEventCache(app, 5).getNumUnread());
        assertTrue(EventBus.getDefault().getStickyEvent(EventNotificationPushReceived.class) != null);
    }

    @Test
    public void aLegacyPushIsAnAnnouncementOfTheGuideInItsUrlAndItsTapOpensTheGuide() {
        // The legacy shape keeps type_code, display, message and gb_url at the top level, with no
        // data object.
        String legacy = "{\"type_code\":3,\"display\":true,\"message\":\"Welcome\",\"gb_url\":";
        // A legacy link that names no guide shows nothing; one with a guide link is posted to
        // guideNotificationChannel under that guide's title.
        assertTrue(receive("msg", legacy + "\"gb://profile/messages/\"}").isEmpty());
        Notification notification = receive("msg", legacy + "\"gb://guide/42/messages/?i=7\"}").get(0);
        assertEquals("guideNotificationChannel", notification.getChannelId());
        assertEquals("Guide conf", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ContainerActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void aLinkToAGuideNotDownloadedOpensItsDownloadOfThatGuide() {
        // The link names guide 101, which is not installed, even though the payload's guide 42 is.
        // So the tap opens FetchGuideDetailsActivity for 101.
        Intent opened = tap(receive("guidebook", push(8, "gb://guide/101/", 42, "Expo tickets")).get(0));
        assertEquals(FetchGuideDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("guideId", -1));
    }

    @Test
    public void aSingleSignOnUserSignsInBeforeTheLinkOpens() {
        // Entering the single sign-on space and then logging out leaves a user of that space with
        // no session.
        SignInTest.enterSsoSpace();
        AccountUtil.logout(app);
        Notification notification = receive("guidebook", push(8, "gb://profile/connections/", 42, "Ben connected")).get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ShadowActivity helper = shadowOf(Robolectric.buildActivity(PushMessageHelperActivity.class, intent).setup().get());
        // The helper starts SSOLoginActivity for a result instead of opening the link.
        Intent login = helper.getNextStartedActivityForResult().intent;
        assertEquals(SSOLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only the login was started; the connections link waits.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Returning RESULT_OK to the helper then opens the profile at the connections tab, mode 2.
        helper.receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(UserProfileActivity.EXTRA_MODE, -1));
    }
}
