/*
 * Tests the schedule's track filter, the My Schedule tab, the choice of starting day and the sync
 * done when the schedule opens. Each test starts with a running stub server and the guide
 * downloaded into its container screen. agenda() then picks the Agenda menu item on that screen.
 * shown summarizes the pager as "page count:titles of the current page" using ScheduleByDayTest's
 * helpers. The filter helpers open the dialog through the menu and render its rows fresh.
 */
package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.fragment.ScheduleTrackFilterDialogFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.TestGuides;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * S3: the track filter and the My Schedule toggle; a day without sessions; S6: opening the
 * schedule syncs My Schedule down and counts the connections at each session.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFilterSyncTest {

    private final Application app = TestGuides.start();
    private ApiServer api;
    private ContainerActivity guide;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        // The same container activity serves the whole test. agenda() returns it after switching
        // to Agenda.
        guide = TestGuides.download(app);
    }

    /** The guide's screen on its Agenda. */
    private ContainerActivity agenda() {
        TestGuides.pick(guide, "Agenda");
        return guide;
    }

    @After
    public void tearDown() {
        api.stop();
        AccountUtil.logout(app);
    }

    /**
     * Waits for the current page to load, then returns, for example, "1:Workshop;" for one page
     * with one session.
     */
    private static String shown(ContainerActivity activity) throws Exception {
        TestApi.await(() -> ScheduleByDayTest.currentPage(activity).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return pager.getAdapter().getCount() + ":" + ScheduleByDayTest.titles(ScheduleByDayTest.currentPage(activity));
    }

    private static AlertDialog openTrackFilter(ContainerActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.track_filter);
        // Idles so the dialog fragment's transaction commits before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((ScheduleTrackFilterDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ScheduleTrackFilterDialogFragment.FRAGMENT_TAG)).getDialog();
    }

    private static View row(AlertDialog filter, int position) {
        ListView tracks = filter.findViewById(R.id.listView);
        // Builds row views from the dialog list's adapter with no recycled view, so every row can
        // be read without layout.
        return tracks.getAdapter().getView(position, null, tracks);
    }

    @Test
    public void theTrackFilterKeepsTheCheckedTracksSessionsUntilTheTracksAreCleared() throws Exception {
        ContainerActivity activity = agenda();

        AlertDialog filter = openTrackFilter(activity);
        // Row 1 is "Labs", the last track, so its keyline is hidden while row 0's is visible.
        View labs = row(filter, 1);
        assertEquals("Labs", ((TextView) labs.findViewById(R.id.filter)).getText().toString());
        // A keyline under each track but the last
        assertEquals(View.VISIBLE, row(filter, 0).findViewById(R.id.keyline).getVisibility());
        assertEquals(View.GONE, labs.findViewById(R.id.keyline).getVisibility());
        labs.performClick();
        // Checking Labs and confirming leaves one page, holding only the Labs session "Workshop".
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:Workshop;", shown(activity));

        filter = openTrackFilter(activity);
        // Reopening the dialog shows Labs still checked and the other track unchecked.
        assertTrue(((CheckBox) row(filter, 1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(filter, 0).findViewById(R.id.checkbox)).isChecked());
        // The negative button drops the filter, so all five days return and page 1 shows Keynote
        // again.
        filter.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("5:Keynote;", shown(activity));
    }

    @Test
    public void myScheduleShowsTheAddedSessionsOnlyAndKeepsTheChoice() throws Exception {
        // Only session 4 is added before opening, so My Schedule shows one page with "Closing".
        ScheduleUtil.addToMySchedule(app, 42, 4, 0);
        ContainerActivity activity = agenda();
        BottomNavigationView tabs = activity.findViewById(R.id.scheduleBottomNav);

        tabs.setSelectedItemId(R.id.mySchedule);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:Closing;", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myScheduleFab).getVisibility());
        assertEquals("Mine", activity.getSupportActionBar().getTitle());
        // Switching to Mine stores menu item id 2 as guide 42's current item, and sets the FAB and
        // the "Mine" title.
        assertEquals(2L, (long) Persistence.MENU_ITEMS_PERSISTENCE.get(42L).getCurrentItem().getId());

        tabs.setSelectedItemId(R.id.schedule);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to the full schedule hides the FAB and restores five pages.
        assertEquals(View.GONE, activity.findViewById(R.id.myScheduleFab).getVisibility());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aDayWithoutSessionsHasNoPageSoTheScheduleOpensOnItsFirstDay() throws Exception {
        // Sets the last viewed date four days ahead, a day with no page. The pager then falls back
        // to index 0, "Opening;Keynote;".
        ScheduleUtil.setLastViewedDate(app, LocalDate.now(GlobalsUtil.GUIDE.getSummary().dateTimeZone).plusDays(4), 42);

        ContainerActivity activity = agenda();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("5:Opening;Keynote;", shown(activity));
    }

    /**
     * Joins the texts of the visible children of the row's details group, each followed by ';'. It
     * assumes every child is a TextView.
     */
    private static String details(ScheduleFragment page, int position) {
        ViewGroup details = ScheduleByDayTest.row(page, position).findViewById(R.id.eventRowDetails);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < details.getChildCount(); i++) {
            if (details.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.append(((TextView) details.getChildAt(i)).getText()).append(';');
            }
        }
        return texts.toString();
    }

    @Test
    public void theServersMyScheduleAndTheConnectionsAttendingArriveWhenTheScheduleOpens() throws Exception {
        // Registers the user for session 3 on the server first, expecting 201.
        assertEquals(201, RetrofitProvider.newApi(RegistrationApi.class, api.url()).register("session-ana", 3, false).execute().code());
        // Session 2 is added locally. The inserted row is already marked synced.
        ScheduleUtil.addToMySchedule(app, 42, 2, 0);
        new GuidebookDatabase(app).newAppSession().getMyScheduleItemDao().insert(
                new MyScheduleItem(null, 42L, 1L, null, 0L, ScheduleUtil.SYNC_STATUS_SYNCED));
        TestApi.signIn("ana");

        ContainerActivity activity = agenda();

        // After the opening sync, the server's registration adds session 3, local session 2 stays
        // and session 1 is gone.
        TestApi.await(() -> ScheduleUtil.isRegistered(app, 3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 2));
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 1));
        // Waits until at least one event connection row has been stored.
        TestApi.await(() -> new GuidebookDatabase(app).newAppSession().getEventConnectionDao().count() > 0);

        // Reopened signed out, so no new request races the page's one load over the rows kept.
        AccountUtil.logout(app);
        ContainerActivity reopened = TestGuides.open(app, 42);
        TestGuides.pick(reopened, "Agenda");
        ((ViewPager) reopened.findViewById(R.id.view_pager)).setCurrentItem(0);
        // The first row of the first day's page shows "1" in its visible details.
        TestApi.await(() -> ScheduleByDayTest.currentPage(reopened).getAdapter() != null
                && details(ScheduleByDayTest.currentPage(reopened), 0).equals("1;"));
    }
}
