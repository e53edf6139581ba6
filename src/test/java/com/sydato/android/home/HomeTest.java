/*
 * Robolectric tests of the home screen launched as from the launcher, with the StandInApi rule
 * pointing the app's API at a local server for each test. next turns the last started intent into
 * a built activity of the class that intent names. found uses next to go from home through the
 * onboarding search, the first result and the fetching screen to whatever that guide leads to. The
 * tests chain screens this way, pausing, restarting or resuming the home controller around them as
 * the system would when another screen covers it. tearDown logs out so a sign-in does not carry
 * over.
 */
package com.sydato.android.home;

import static com.sydato.android.home.StandInApi.launch;
import static com.sydato.android.util.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.home.search.OnboardingSearchActivity;
import com.sydato.android.home.view.StackViewPager;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.search.SpaceSearchActivity;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.ui.util.AppThemeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** H5, H6, H7 and U1: the home screen from the launcher, its pages, its space drawer and the space's colours. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts the server and points the app's API at it before each test, and stops it after.
     */
    @Rule
    public final StandInApi api = new StandInApi();

    @After
    public void tearDown() {
        AccountUtil.logout(app);
    }

    /** The screen that an activity started last. */
    private static Activity next(Activity activity) throws Exception {
        // Fails with a NullPointerException if nothing was started. The class named in the
        // intent's component is loaded by reflection, so any screen can be built and set up from
        // it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** On the onboarding search that a first start opens, the screen that the first guide found leads to. */
    private static Activity found(Activity home, String query) throws Exception {
        // A first start opens the onboarding search, which is checked before typing into it.
        Activity search = next(home);
        assertTrue(search instanceof OnboardingSearchActivity);
        ((EditText) search.findViewById(R.id.componentSearchViewEditText)).setText(query);
        RecyclerView guides = search.findViewById(R.id.searchContainer).findViewById(R.id.recyclerView);
        // Results arrive asynchronously, so the first row is tapped only once it is bound.
        await(() -> guides.findViewHolderForAdapterPosition(0) != null);
        guides.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity fetch = next(search);
        // The fetching screen starts the next screen and finishes; waiting for it to finish means
        // its started intent is there to read.
        await(fetch::isFinishing);
        return next(fetch);
    }

    /** Moves the drawer on until it is open or closed; nothing draws it here, which would move it. */
    private static void settle(DrawerLayout drawer, boolean open) throws Exception {
        await(() -> {
            // Each check advances the drawer's motion by one computeScroll. Both open and visible
            // must match, because a drawer can be visible while still sliding.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
        });
    }

    /**
     * Fails with a NullPointerException if that row is not bound yet, so callers wait for it
     * first.
     */
    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Expects ContainerActivity for the given guide in the guidebook space; the -1 default makes a
     * missing guideId fail the check.
     */
    private static void assertOpens(Intent intent, int guideId) {
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(guideId, intent.getIntExtra("guideId", -1));
        assertEquals("guidebook", intent.getStringExtra("spaceUid"));
    }

    @Test
    public void aGuideGotFromTheOnboardingSearchIsUnderMyGuidesAndATapOpensIt() throws Exception {
        // Home is paused and stopped because the onboarding search covers it.
        ActivityController<HomeActivity> home = launch().pause().stop();
        Activity sheet = found(home.get(), "spring");
        Button get = sheet.findViewById(R.id.downloadButtonView);
        get.performClick();
        // The same button reads OPEN_BUTTON once the download ends, and the second click opens the
        // guide.
        await(() -> get.getText().toString().equals(app.getString(R.string.OPEN_BUTTON)));
        get.performClick();

        // The sheet's intent is delivered to the existing home, which is then restarted and
        // resumed as if brought to the front; it opens guide 101 at once.
        home.newIntent(shadowOf(sheet).getNextStartedActivity()).restart().resume();
        assertOpens(shadowOf(home.get()).getNextStartedActivity(), 101);
        RecyclerView myGuides = home.get().findViewById(R.id.myGuidesList);
        await(() -> myGuides.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Spring Expo 2030", name(myGuides, 0, R.id.guideName));
        // Tapping the listed guide opens the same guide again.
        myGuides.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpens(shadowOf(home.get()).getNextStartedActivity(), 101);
    }

    @Test
    public void exploreListsTheGuidesOfTheCurrentSpace() throws Exception {
        HomeActivity home = launch().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.explore);
        StackViewPager pager = home.findViewById(R.id.homePager);
        // The page switch happens asynchronously; page 1 is Explore.
        await(() -> pager.getCurrentPage() == 1);
        // The pages are stacked last first: Explore faded in over My Guides, which is hidden
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, pager.getChildAt(2).getVisibility());
        assertEquals(app.getString(R.string.EXPLORE), ((Toolbar) home.findViewById(R.id.homeToolbar)).getTitle().toString());
        RecyclerView guides = ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.recyclerView);
        // Waiting for row 4 makes sure at least five guides are bound before the first and the
        // fifth are read.
        await(() -> guides.findViewHolderForAdapterPosition(4) != null);
        // The build's space leaves out Harbor Marathon, which another space holds
        assertEquals("Spring Expo 2030", name(guides, 0, R.id.guideName));
        assertEquals("Board Retreat", name(guides, 4, R.id.guideName));
    }

    @Test
    public void getOnASpaceFromTheDrawerSwitchesToItAndTheScreensTakeItsColours() throws Exception {
        ActivityController<HomeActivity> home = launch();
        Toolbar toolbar = home.get().findViewById(R.id.homeToolbar);
        // The drawer toggle is found by type among the toolbar's children; every ImageButton there
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = home.get().findViewById(R.id.drawerLayout);
        settle(drawer, true);
        RecyclerView spaces = home.get().findViewById(R.id.spaceDrawer);
        assertEquals("All guides", ((TextView) home.get().findViewById(R.id.currentSpaceName)).getText().toString());
        // The build's own space has no settings
        assertEquals(View.GONE, home.get().findViewById(R.id.spaceSettings).getVisibility());
        // Row 1 repeats the current space. Row 2, tapped next, leads to the space search.
        assertEquals("All guides", name(spaces, 1, R.id.spaceName));
        // Cleared so that the next started activity read below is the one started by row 2.
        shadowOf(home.get()).clearNextStartedActivities();
        spaces.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(drawer, false);
        // Home is paused and stopped as the search screen covers it.
        home.pause().stop();

        SpaceSearchActivity search = (SpaceSearchActivity) next(home.get());
        ((EditText) search.findViewById(R.id.componentSearchViewEditText)).setText("acme");
        RecyclerView found = search.findViewById(R.id.searchContainer).findViewById(R.id.recyclerView);
        // Three spaces match "acme"; the first one's action button is used.
        await(() -> found.getAdapter().getItemCount() == 3);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spaceActionButton).performClick();
        Activity switchSpace = next(search);
        // The screen started by the action finishes once its work is done; only then is home
        // brought back.
        await(switchSpace::isFinishing);

        home.restart().resume();
        // Runs the tasks posted to the main thread, so the new space's colours are applied before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity themed = home.get();
        Toolbar bar = themed.findViewById(R.id.homeToolbar);
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.parseColor("#F1F8E9"), AppThemeUtil.getColor(themed, R.color.app_bgd));
        // A colour that the space leaves unset is the resource's
        assertEquals(ContextCompat.getColor(app, R.color.navbar_text_main), AppThemeUtil.getColor(themed, R.color.navbar_text_main));
        TextView header = themed.findViewById(R.id.currentSpaceName);
        assertEquals("Acme Events", header.getText().toString());
        assertEquals(Color.WHITE, header.getCurrentTextColor());
        RecyclerView drawerRows = themed.findViewById(R.id.spaceDrawer);
        // Waits until row 3 is bound, so the rows up to it can be read.
        await(() -> drawerRows.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Acme Events", name(drawerRows, 2, R.id.spaceName));

        // The header's gear opens the space's settings, where a signed-in user logs out
        TestApi.signIn("ana");
        // The switched-to space shows the gear that the build's own space hid.
        themed.findViewById(R.id.spaceSettings).performClick();
        Activity settings = next(themed);
        assertEquals("Acme Events", ((TextView) settings.findViewById(R.id.spaceName)).getText().toString());
        settings.findViewById(R.id.logOut).performClick();
        // Logging out clears the session and hides the log-out button straight away.
        assertFalse(SessionState.getInstance().isUserLoggedIn());
        assertEquals(View.GONE, settings.findViewById(R.id.logOut).getVisibility());
    }

    @Test
    public void theAvatarSignsInFirstThenOpensTheProfile() throws Exception {
        HomeActivity home = launch().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.findGuides);
        // The avatar is the action view of a menu item on the toolbar of the Find Guides page.
        View avatar = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.avatarMenu).getActionView();
        // Cleared so that the intent read after the click is the avatar's.
        shadowOf(home).clearNextStartedActivities();
        avatar.performClick();
        Intent fork = shadowOf(home).getNextStartedActivity();
        assertEquals(SignUpForkActivity.class.getName(), fork.getComponent().getClassName());
        // Signed out, the avatar goes to SignUpForkActivity, carrying the profile intent to open
        // after signing in.
        Intent profile = fork.getParcelableExtra(SignUpForkActivity.EXTRA_NEXT);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());

        TestApi.signIn("ana");
        // Signed in, the same avatar opens the profile screen directly, identified by its
        // PROFILE_MESSAGES title.
        avatar.performClick();
        assertEquals(app.getString(R.string.PROFILE_MESSAGES), next(home).getTitle().toString());
    }

    @Test
    public void theSignOnSplashShowsItsSpaceEvenWhenItIsNotInstalled() throws Exception {
        Activity splash = found(launch().get(), "northwind");
        assertTrue(splash instanceof SSOLoginSplashActivity);
        CollapsingToolbarLayout header = splash.findViewById(R.id.ssoHeader);
        // The header's title and colour arrive asynchronously for a space that is not installed,
        // hence the wait on the title.
        await(() -> "Northwind Traders".equals(String.valueOf(header.getTitle())));
        assertEquals(Color.parseColor("#37474F"), ((ColorDrawable) header.getBackground()).getColor());
    }
}
