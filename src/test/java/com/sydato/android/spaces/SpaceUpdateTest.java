/*
 * Tests what follows when the space updater brings a changed space from the API served by the
 * StandInApi rule. Before each test a local space without an SSO provider is stored and made
 * current and a user is signed in; after each test the user is logged out. The tests check the
 * sign-out and SSO splash when the current space has turned to SSO, an open guide that restarts
 * and later just closes, a space whose icon download fails and is therefore not stored, and a
 * switch to a space the server does not know.
 */
package com.sydato.android.spaces;

import static com.sydato.android.util.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.StandInApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Space;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.spaces.SpacesManager;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H7: what follows an update of a space, fetched by the space updater from the API, on the screens that check it. */
@RunWith(RobolectricTestRunner.class)
public class SpaceUpdateTest {

    /**
     * A JUnit rule, so the API is served for every test of the class.
     */
    @Rule
    public final StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Ana, signed in on the stand-in's Northwind as it was before it turned to single sign-on. */
    @Before
    public void setUp() throws Exception {
        // Prepares the app before the space manager and the sign-in are used.
        TestGuides.start();
        // The last argument is the SSO provider and is null here, so the provider the server
        // returns is what makes this an SSO change.
        Space local = new Space(null, "northwind", "2030-01-01T00:00:00Z", "Northwind",
                Collections.singletonMap(ThemeColor.NAVBAR_BGD, "#37474F"), null);
        SpacesManager.get().update(local);
        // The stored space becomes current, so the update checks made on launch concern this
        // space.
        SpacesManager.get().setCurrentSpace(local);
        TestApi.signIn("ana");
    }

    @After
    public void tearDown() {
        // SessionState is shared, so logging out keeps one test's sign-in from reaching the next.
        AccountUtil.logout(app);
    }

    @Test
    public void aCurrentSpaceThatTurnedToSsoSignsTheUserOutAndAsksForItsSignIn() throws Exception {
        StandInApi.launch();
        // The update and sign-out happen asynchronously after StandInApi.launch(), hence the wait.
        await(() -> !SessionState.getInstance().isUserLoggedIn());
        assertEquals(SSOLoginSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored copy now carries the server's provider and exactly one icon image.
        Space updated = SpacesManager.get().getSpace("northwind");
        assertEquals("northwind-idp", updated.getSsoProvider());
        assertEquals(1, updated.getIconImage().size());
    }

    @Test
    public void anOpenGuideRestartsOnAnUpdateAndClosesForAnSsoClientSignedOut() throws Exception {
        // Installs guide 107 and closes the returned handle; the guide is then opened by that id
        // through GuideParams extras.
        TestGuides.install(app, "northwind-week", 107).close();
        Intent open = new Intent(app, ContainerActivity.class);
        new GuideParams(107).setAsExtras(open);
        ContainerActivity guide = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        // The first opening finishes by itself; the two activities it started are read in order:
        // the SSO splash first, then the guide's restart flagged RESTARTED.
        await(guide::isFinishing);
        assertFalse(SessionState.getInstance().isUserLoggedIn());
        assertEquals(SSOLoginSplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(guide).getNextStartedActivity().getBooleanExtra("RESTARTED", false));

        // The space is up to date now: signed out, its guide closes
        ContainerActivity again = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        // A second opening finds the space current and the user signed out, so the guide finishes
        // without starting anything.
        await(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Switches to the space through the app's switch screen and waits for it to finish. */
    private void switchTo(String uid) throws Exception {
        // Opens the switch screen for uid, waits for it to finish and requires that space to be
        // current.
        Activity getSpace = Robolectric.buildActivity(SwitchSpaceActivity.class,
                SwitchSpaceActivity.Companion.makeIntent(app, uid)).setup().get();
        await(getSpace::isFinishing);
        assertEquals(uid, SpacesManager.get().getCurrentSpace().getUid());
    }

    @Test
    public void aSpaceWhoseIconFailsToDownloadIsNotUpdated() throws Exception {
        switchTo("broken");
        // The switch leaves "broken" current, but the space is not stored and no image_update file
        // is left under its folder.
        assertFalse(SpacesManager.get().spaceExists("broken"));
        assertFalse(new File(app.getFilesDir(), "spaces/broken/image_update").exists());
    }

    @Test
    public void aSpaceTheServerDoesNotKnowIsSwitchedToAsItIs() throws Exception {
        // Only the checks inside switchTo apply: the unknown space still becomes current.
        switchTo("nowhere");
    }
}
