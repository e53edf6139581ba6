package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.schedule.activity.ScheduleActivity;
import com.sydato.android.schedule.fragment.ScheduleTrackFilterDialogFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S3: the track filter and the My Schedule toggle; and a day without sessions. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFilterTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        ScheduleGuides.install(app);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static String shown(ScheduleActivity activity) throws Exception {
        TestApi.await(() -> ScheduleByDayTest.currentPage(activity).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return pager.getAdapter().getCount() + ":" + ScheduleByDayTest.titles(ScheduleByDayTest.currentPage(activity));
    }

    private static AlertDialog openTrackFilter(ScheduleActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.track_filter);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((ScheduleTrackFilterDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ScheduleTrackFilterDialogFragment.FRAGMENT_TAG)).getDialog();
    }

    @Test
    public void theTrackFilterKeepsTheCheckedTracksSessionsUntilTheTracksAreCleared() throws Exception {
        ScheduleActivity activity = ScheduleGuides.open(app);

        AlertDialog filter = openTrackFilter(activity);
        ListView tracks = filter.findViewById(R.id.listView);
        tracks.getAdapter().getView(1, null, tracks).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:Workshop;", shown(activity));

        openTrackFilter(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("3:Keynote;Workshop;", shown(activity));
    }

    @Test
    public void myScheduleShowsTheAddedSessionsOnlyAndKeepsTheChoice() throws Exception {
        ScheduleUtil.addToMySchedule(app, 42, 4, 0);
        ScheduleActivity activity = ScheduleGuides.open(app);
        BottomNavigationView tabs = activity.findViewById(R.id.scheduleBottomNav);

        tabs.setSelectedItemId(R.id.mySchedule);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:Closing;", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myScheduleFab).getVisibility());
        assertEquals("Mine", activity.getSupportActionBar().getTitle());
        assertEquals(2L, (long) Persistence.MENU_ITEMS_PERSISTENCE.get(42L).getCurrentItem().getId());

        tabs.setSelectedItemId(R.id.schedule);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.myScheduleFab).getVisibility());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aDayWithoutSessionsHasNoPageSoTheScheduleOpensOnItsFirstDay() throws Exception {
        ScheduleUtil.setLastViewedDate(app, ScheduleGuides.day(1), 42);

        ScheduleActivity activity = ScheduleGuides.open(app);

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("3:Opening;Keynote;", shown(activity));
    }
}
