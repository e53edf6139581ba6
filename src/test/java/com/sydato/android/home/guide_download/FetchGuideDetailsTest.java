/*
 * Robolectric tests of FetchGuideDetailsActivity, which takes a passphrase or a guide id with an
 * optional space, asks the API, then starts the next screen or shows a message. fetch builds the
 * activity and waits until it has started something or a new dialog has appeared, so each test
 * reads the outcome after the asynchronous call. The last test leaves out the activity and drives
 * GuideDetailsInteractor against a MockWebServer. A recording Listener proxy there shows which
 * callback each error status reaches.
 */
package com.sydato.android.home.guide_download;

import static com.sydato.android.util.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivityTest;
import com.sydato.android.attendance.activity.GuideInviteActivity;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.StandInApi;
import com.sydato.android.home.passphrase.EnterPassphraseActivity;
import com.sydato.android.home.util.GuideDetailsInteractor;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.rest.rest.RetrofitProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** H2: a passphrase or a guide link, fetched or redeemed, then routed by the outcome. */
@RunWith(RobolectricTestRunner.class)
public class FetchGuideDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInApi api = new StandInApi();

    /** Starts the fetch and runs it until it starts a screen or shows a dialog. */
    private FetchGuideDetailsActivity fetch(Intent intent) throws Exception {
        // The dialog already showing is remembered, so only a newer one counts as an outcome. This
        // matters when one test calls fetch several times.
        Dialog shown = ShadowDialog.getLatestDialog();
        FetchGuideDetailsActivity activity = Robolectric.buildActivity(FetchGuideDetailsActivity.class, intent).setup().get();
        // peek leaves the intent in place for the test to take with getNextStartedActivity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != shown);
        return activity;
    }

    @Test
    public void aPassphraseOpensTheDownloadSheetOfItsGuide() throws Exception {
        EnterPassphraseActivity enter = Robolectric.buildActivity(EnterPassphraseActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.passphrase)).setText(" gala2030");
        // The leading space does not stop the redeem; compare "GALA 2030" below, which is refused.
        enter.findViewById(R.id.continueButton).performClick();

        FetchGuideDetailsActivity fetch = fetch(shadowOf(enter).getNextStartedActivity());
        Intent sheet = shadowOf(fetch).getNextStartedActivity();
        assertEquals(DownloadGuideActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("Members Gala", ((HomeGuide) sheet.getParcelableExtra("guide")).getName());
        // A redeemed guide is put in no space chosen beforehand
        assertNull(((DownloadExtras) sheet.getParcelableExtra("downloadExtras")).getPreferredSpace());
        // RESULT_OK and finishing: the fetch hands over to the sheet and leaves the back stack.
        assertEquals(Activity.RESULT_OK, shadowOf(fetch).getResultCode());
        assertTrue(fetch.isFinishing());
    }

    @Test
    public void anEmptyOrRefusedPassphraseGoesNoFurther() throws Exception {
        EnterPassphraseActivity enter = Robolectric.buildActivity(EnterPassphraseActivity.class).setup().get();
        // With an empty field, Continue starts nothing.
        enter.findViewById(R.id.continueButton).performClick();
        assertNull(shadowOf(enter).getNextStartedActivity());

        FetchGuideDetailsActivity fetch = fetch(FetchGuideDetailsActivity.Companion.makeIntent(app, "GALA 2030"));
        assertEquals(app.getString(R.string.PASSPHRASE_INVALID), ContainerActivityTest.message());
        // The result stays RESULT_CANCELED while the message is up; pressing its positive button
        // then finishes the activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fetch).getResultCode());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(fetch::isFinishing);
    }

    @Test
    public void eachRefusalOfAGuideLeadsToItsOwnStep() throws Exception {
        // A guide that opens only by its passphrase: the space is switched to, then the passphrase asked
        FetchGuideDetailsActivity fetch = fetch(FetchGuideDetailsActivity.Companion.makeIntent(app, 105, "acme"));
        Intent switchSpace = shadowOf(fetch).getNextStartedActivity();
        assertEquals(SwitchSpaceActivity.class.getName(), switchSpace.getComponent().getClassName());
        assertEquals("acme", switchSpace.getStringExtra("spaceUid"));
        // Reporting the space switch as RESULT_OK lets the fetch go on to ask for the passphrase.
        shadowOf(fetch).receiveResult(switchSpace, Activity.RESULT_OK, null);
        assertEquals(EnterPassphraseActivity.class.getName(),
                shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());

        // Guide 104's refusal leads to GuideInviteActivity, and the preferred space acme is
        // carried into that screen's extras.
        fetch = fetch(FetchGuideDetailsActivity.Companion.makeIntent(app, 104, "acme"));
        Intent invite = shadowOf(fetch).getNextStartedActivity();
        assertEquals(GuideInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("acme", ((DownloadExtras) invite.getParcelableExtra("downloadExtras")).getPreferredSpace());

        // With no space, guide 106 ends in a login-required message instead of a screen. The cast
        // picks the overload that takes a String space.
        fetch(FetchGuideDetailsActivity.Companion.makeIntent(app, 106, (String) null));
        assertEquals(app.getString(R.string.LOGIN_REQUIRED), ContainerActivityTest.message());

        // Refused in a space with its own sign-on: that sign-on is asked for, on the guide
        fetch = fetch(FetchGuideDetailsActivity.Companion.makeIntent(app, 107, "northwind"));
        Intent sso = shadowOf(fetch).getNextStartedActivity();
        assertEquals(SSOLoginSplashActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals(107, sso.getIntExtra("guideId", -1));
        assertEquals("northwind", sso.getStringExtra("spaceUid"));
    }

    @Test
    public void theOtherRefusalsOfTheApiAreToldApart() throws Exception {
        MockWebServer server = new MockWebServer();
        // The four queued responses answer the four requests in order: 426, 429, 404, 500.
        for (int code : new int[] {426, 429, 404, 500}) {
            server.enqueue(new MockResponse().setResponseCode(code));
        }
        List<String> told = new ArrayList<>();
        // A proxy implements each Listener method by recording its name, so whichever callback
        // fires is caught in call order.
        GuideDetailsInteractor.Listener listener = (GuideDetailsInteractor.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {GuideDetailsInteractor.Listener.class},
                (proxy, method, args) -> told.add(method.getName()));
        GuideDetailsInteractor interactor = new GuideDetailsInteractor(app,
                RetrofitProvider.newApi(GuideApi.class, server.url("/").toString()), listener);
        for (int i = 1; i <= 4; i++) {
            interactor.getGuideDetails(101, null);
            // Copied to an effectively final local for the lambda. Each request is awaited before
            // the next, so the callbacks line up with the queue.
            int answers = i;
            await(() -> told.size() == answers);
        }
        server.shutdown();
        // 426 reaches the upgrade callback and 429 the rate-limit one, while 404 and 500 both end
        // in the unknown-error callback.
        assertEquals(Arrays.asList("onAppUpgradeRequired", "onRateLimitedError", "onUnknownError", "onUnknownError"), told);
    }
}
