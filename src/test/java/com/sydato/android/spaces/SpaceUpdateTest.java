package com.sydato.android.spaces;

import static com.sydato.android.home.StandInApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.app.activity.registration.SignInTest;
import com.sydato.android.home.StandInApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.module_common.GuideActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Space;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.persistence.spaces.update.SpaceUpdateListener;
import com.sydato.persistence.spaces.update.SpaceUpdater;
import com.sydato.persistence.spaces.update.SpacesApi;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H7: what follows an update of a space, fetched by the space updater from the API. */
@RunWith(RobolectricTestRunner.class)
public class SpaceUpdateTest {

    @Rule
    public final StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    private static SpaceUpdater updater(SpaceUpdateListener listener) {
        return new SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi.class), listener);
    }

    @Test
    public void aCurrentSpaceThatTurnedToSsoSignsTheUserOutAndAsksForItsSignIn() throws Exception {
        Space local = new Space(null, "northwind", "2030-01-01T00:00:00Z", "Northwind", null, null);
        SpacesManager.get().update(local);
        SessionState.getInstance().setData("token");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        updater(new CurrentSpaceUpdateListener(activity)).checkForUpdate(local);
        waitFor(() -> !SessionState.getInstance().isUserLoggedIn());
        Intent sso = shadowOf(activity).getNextStartedActivity();
        assertEquals(SSOLoginSplashActivity.class.getName(), sso.getComponent().getClassName());
        Space updated = SpacesManager.get().getSpace("northwind");
        assertEquals("northwind-idp", updated.getSsoProvider());
        assertEquals(1, updated.getIconImage().size());
    }

    @Test
    public void anOpenGuideRestartsOnAnUpdateAndClosesForAnSsoClientSignedOut() {
        TestGuides.install(app, "expo", 7).close();
        Intent open = new Intent(app, GuideActivity.class);
        new GuideParams(7).setAsExtras(open);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        CurrentGuideUpdateListener listener = new CurrentGuideUpdateListener(guide);
        Space space = new Space(null, "acme", null);

        listener.onSpaceUpdated(space, new Space(null, "acme", null, "Acme", null, "acme-idp"));
        assertTrue(guide.isFinishing());
        assertEquals(SSOLoginSplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(guide).getNextStartedActivity().getBooleanExtra("RESTARTED", false));

        guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        new CurrentGuideUpdateListener(guide).onSpaceNotUpdated(space);
        assertFalse(guide.isFinishing());
        SignInTest.enterSsoSpace();
        new CurrentGuideUpdateListener(guide).onSpaceNotUpdated(space);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void switchingToANewSpaceFetchesItFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(SwitchSpaceActivity.class,
                SwitchSpaceActivity.Companion.makeIntent(app, "harbor")).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Harbor City", SpacesManager.get().getCurrentSpace().getName());
    }

    @Test
    public void aSpaceWhoseIconFailsToDownloadIsNotUpdated() throws Exception {
        List<String> told = new ArrayList<>();
        Space broken = new Space(null, "broken", null);
        updater(new SpaceUpdateListener() {
            @Override
            public void onSpaceUpdated(Space space, Space updatedSpace) {
                told.add("updated");
            }

            @Override
            public void onSpaceNotUpdated(Space space) {
                told.add("not updated");
            }
        }).checkForUpdate(broken);
        waitFor(() -> !told.isEmpty());
        assertEquals("not updated", told.get(0));
        assertFalse(SpacesManager.get().spaceExists("broken"));
        assertFalse(new File(app.getFilesDir(), "spaces/broken/image_update").exists());
    }
}
