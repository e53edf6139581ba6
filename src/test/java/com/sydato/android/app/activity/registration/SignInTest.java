/*
 * Robolectric tests of signing in and signing up against the API stub server's accounts, started
 * from screens that need an account: a photo like, a session registration, a guide page's privacy
 * link and a single sign-on space. send fills and submits LoginActivity's form and returns the
 * error shown, or null on success. signInOnFork signs in through SignUpForkActivity and hands the
 * login's result back to it. Each test then delivers the sign-in activity's result to the screen
 * that asked for it and checks that the held action goes through.
 */
package com.sydato.android.app.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.app.activity.guide.details.DetailsTest;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.privacy.PrivacyCenterActivity;
import com.sydato.android.privacy.PromptConsentEvent;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Space;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.stubserver.ApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;

/** Sign-in on the API stand-in's accounts, from the screens that ask for it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
        AccountUtil.logout(app);
        // GlobalsUtil.GUIDE is static, so without this a guide opened by one test would still be
        // set in the next.
        GlobalsUtil.GUIDE = null;
    }

    /** Makes a space with single sign-on (the stand-in's Northwind) the current one. */
    public static void enterSsoSpace() {
        Space space = new Space(null, "northwind", null, "Northwind Traders", null, "northwind-idp");
        // update stores the space before setCurrentSpace selects it.
        SpacesManager.get().update(space);
        SpacesManager.get().setCurrentSpace(space);
    }

    /** Fills in the sign-in form and sends it; answers the error shown, or null once signed in. */
    private static String send(LoginActivity login, String email, String password) throws InterruptedException {
        TextView error = login.findViewById(R.id.error);
        // Hiding the error first lets the wait below tell a new error from one left by an earlier
        // call on the same activity.
        error.setVisibility(View.GONE);
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signIn).performClick();
        // The form answers asynchronously: success finishes the activity and failure shows the
        // error, so the wait ends on either.
        TestApi.await(() -> login.isFinishing() || error.getVisibility() == View.VISIBLE);
        // Success has to set RESULT_OK and failure has to leave RESULT_CANCELED, because the
        // screen that started the login reads this code.
        assertEquals(login.isFinishing() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        return login.isFinishing() ? null : error.getText().toString();
    }

    /** Signs in on the fork that the intent starts, through its login button's form. */
    private static SignUpForkActivity signInOnFork(Intent intent, int button, String email, String password) throws Exception {
        SignUpForkActivity fork = Robolectric.buildActivity(SignUpForkActivity.class, intent).setup().get();
        fork.findViewById(button).performClick();
        // The button starts the login for a result; its intent is replayed below into a real
        // LoginActivity.
        ShadowActivity.IntentForResult login = shadowOf(fork).getNextStartedActivityForResult();
        assertEquals(null, send(Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get(), email, password));
        // Results are not passed between activities here, so the login's OK result is handed to
        // the fork by hand. The fork must then finish with OK itself.
        shadowOf(fork).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(fork.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fork).getResultCode());
        return fork;
    }

    @Test
    public void aLikeWhileSignedOutSignsInFirstThenGoesThrough() throws Exception {
        TestGuides.download(app);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.newIntent(33, 4, 42, false, app)).setup().get();
        ViewPager pager = gallery.findViewById(R.id.photo_gallery_view_pager);
        // The pager builds its two pages asynchronously. The page whose like count is visible is
        // the photo under test, in whichever order the pages come.
        TestApi.await(() -> pager.getChildCount() == 2);
        View page = pager.getChildAt(0).findViewById(R.id.photo_like_count).getVisibility() == View.VISIBLE
                ? pager.getChildAt(0) : pager.getChildAt(1);
        TextView count = page.findViewById(R.id.photo_like_count);
        assertEquals("1", count.getText().toString());

        page.findViewById(R.id.photo_like_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.await(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        // A blank email with an empty password gives the prompt to fill both fields; a wrong
        // password gives the mismatch message and leaves the session signed out.
        assertEquals("Enter your email and password.", send(login, " ", ""));
        assertEquals("Wrong email or password.", send(login, "ana@example.com", "ben-pass"));
        assertFalse(SessionState.getInstance().isUserLoggedIn());
        assertEquals(null, send(login, "ana@example.com", "ana-pass"));
        // Once signed in, GlobalsUtil.CURRENT_USER holds the id and first name that the server
        // keeps for the account.
        assertEquals(5, GlobalsUtil.CURRENT_USER.getId());
        assertEquals("Ana", GlobalsUtil.CURRENT_USER.getFirstName());

        // Handing back the login's OK result lets the held like go through, which raises the count
        // from 1 to 2.
        shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_OK, null);
        TestApi.await(() -> "2".equals(count.getText().toString()));
    }

    @Test
    public void registeringWhileSignedOutSignsUpOnTheForkAndGoesOn() throws Exception {
        TestGuides.download(app);
        DetailsActivity details = DetailsTest.open(app, 4, 3);
        details.findViewById(R.id.sessionAction).performClick();
        ShadowActivity.IntentForResult fork = shadowOf(details).getNextStartedActivityForResult();
        // The details screen starts the sign-up fork with request code 10.
        assertEquals(10, fork.requestCode);
        // Nothing is added to the schedule before the account exists.
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 3));

        signInOnFork(fork.intent, R.id.signUp, "new@example.com", "new-pass");
        assertEquals(9, GlobalsUtil.CURRENT_USER.getId());
        // The fork's OK result resumes the held registration, which adds session 3 to the
        // schedule.
        shadowOf(details).receiveResult(fork.intent, Activity.RESULT_OK, null);
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 3));
    }

    /**
     * Keeps the attendee id of the last PromptConsentEvent. EventBus finds onEvent by its name on
     * registered subscribers, so the method has to stay public and keep this name.
     */
    public static class ConsentPrompts {
        Long attendeeId;

        public void onEvent(PromptConsentEvent event) {
            attendeeId = event.getAttendeeId();
        }
    }

    @Test
    public void aGuidePagesPrivacyLinkOpensThePrivacySettingsOnceSignedIn() throws Exception {
        ContainerActivity guide = TestGuides.download(app);
        TestGuides.pick(guide, "Welcome");
        android.webkit.WebView page = guide.findViewById(R.id.webviewDisplay);
        // While signed out, the app takes over the privacy link instead of loading it in the page,
        // and starts the sign-up fork.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gb://profile/privacy-settings"));
        ConsentPrompts prompts = new ConsentPrompts();
        // The subscriber is registered only for the length of the sign-in, so it catches the
        // consent prompt that the sign-in posts and nothing afterwards.
        EventBus.getDefault().register(prompts);
        SignUpForkActivity fork = signInOnFork(shadowOf(app).getNextStartedActivity(), R.id.logIn, "dee@example.com", "dee-pass");
        EventBus.getDefault().unregister(prompts);
        assertEquals(Long.valueOf(208), prompts.attendeeId);

        // After sign-in, the fork starts the privacy center.
        PrivacyCenterActivity privacy = Robolectric.buildActivity(PrivacyCenterActivity.class,
                shadowOf(fork).getNextStartedActivity()).setup().get();
        ShadowWebView settings = shadowOf((android.webkit.WebView) privacy.findViewById(R.id.privacySettings));
        assertEquals(api.url() + "privacy-settings/", settings.getLastLoadedUrl());
        // The privacy page is loaded from the server, with the session token as its Authorization
        // header.
        assertEquals("session-dee", settings.getLastAdditionalHttpHeaders().get("Authorization"));
        // Signed in, the link opens them at once; other profile links are no app links
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gb://profile/privacy-settings/x"));
        assertEquals(PrivacyCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gb://profile/settings"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gb://profile"));

        // Logging out clears both the held user and the session state.
        AccountUtil.logout(app);
        assertEquals(null, GlobalsUtil.CURRENT_USER);
        assertFalse(SessionState.getInstance().isUserLoggedIn());
    }

    @Test
    public void aSpaceWithSingleSignOnSignsInThroughItsPage() throws Exception {
        Activity splash = Robolectric.buildActivity(SSOLoginSplashActivity.class,
                SSOLoginSplashActivity.makeIntent(app, new GuideParams("northwind", 107))).setup().get();
        splash.findViewById(R.id.ssoLogin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        SSOLoginActivity login = Robolectric.buildActivity(SSOLoginActivity.class, request.intent).setup().get();
        android.webkit.WebView web = login.findViewById(R.id.content);

        String page = shadowOf(web).getLastLoadedUrl();
        // The web view loads the server's sign-in page for the space, with the app's own scheme as
        // the URL-encoded redirect target.
        assertEquals(api.url() + "api/sso/northwind/sign-in/?redirect_uri=gbsso%3A%2F%2Fsigned-in", page);
        // The page's form stays in the web view; posted as the page posts it, it redirects with the token
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header, which carries the token, can be
        // handed to the web view client as the page would hand it.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // With output enabled, HttpURLConnection sends the body as a POST, the way the page's form
        // posts it.
        form.getOutputStream().write("email=ben%40example.com&password=ben-pass".getBytes(StandardCharsets.UTF_8));
        // The client takes over the redirect to the app's scheme, and that ends the login.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location")));
        TestApi.await(login::isFinishing);
        assertEquals(6, GlobalsUtil.CURRENT_USER.getId());
        // The session data now holds this account's token.
        assertEquals("session-ben", SessionState.getInstance().getData());

        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent fetch = shadowOf(splash).getNextStartedActivity();
        assertEquals(FetchGuideDetailsActivity.class.getName(), fetch.getComponent().getClassName());
        // The guide id given to the splash reaches the fetch screen.
        assertEquals(107, fetch.getIntExtra("guideId", -1));
        // Signed in, the guide's details answer, and its download sheet opens
        Activity details = Robolectric.buildActivity(FetchGuideDetailsActivity.class, fetch).setup().get();
        TestApi.await(details::isFinishing);
        assertEquals(DownloadGuideActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegistrationRefusedInASingleSignOnSpaceSignsInAgain() throws Exception {
        TestGuides.download(app);
        enterSsoSpace();
        TestApi.signIn("ana");
        SessionState.getInstance().setData("session-expired");
        DetailsActivity details = DetailsTest.open(app, 4, 3);
        details.findViewById(R.id.sessionAction).performClick();

        ShadowActivity shadow = shadowOf(details);
        // The server refuses the expired session, so the registration fails and the app starts the
        // single sign-on login again, because the current space uses it.
        TestApi.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(SSOLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started with request code 10, the same code the sign-up fork used.
        assertEquals(10, login.requestCode);
    }
}
