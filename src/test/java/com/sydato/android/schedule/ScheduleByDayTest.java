/*
 * Tests the day-by-day schedule pager, and provides the page and row helpers that the other
 * schedule tests use. currentPage finds the shown day's fragment, row renders one of its rows, and
 * titles joins every row's title. The second test fixes the Joda clock, so the teardown must
 * restore the system clock for later tests.
 */
package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleByDayTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = TestApi.start();
    }

    @After
    public void stopApi() {
        api.stop();
        // Undoes setCurrentMillisFixed. Otherwise the fixed time would leak into every later test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    public static ScheduleFragment currentPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // instantiateItem at the current index returns the fragment of the day shown.
        return (ScheduleFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The page's row at that position, as its list shows it. */
    public static View row(ScheduleFragment page, int position) {
        StickyListHeadersListView list = page.getView().findViewById(R.id.list);
        // Passing null as convertView builds a fresh row from the adapter, so the result does not
        // depend on which rows the list has laid out.
        return page.getAdapter().getView(position, null, list.getWrappedList());
    }

    public static String titles(ScheduleFragment page) {
        StringBuilder titles = new StringBuilder();
        // The adapter is null until the page has loaded, so titles returns "" then instead of
        // throwing.
        for (int i = 0; page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
            titles.append(((TextView) row(page, i).findViewById(R.id.eventTitle)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void theScheduleOpensOnTodayAmongTheDaysWithSessions() throws Exception {
        ContainerActivity activity = TestGuides.download(app);
        TestGuides.pick(activity, "Agenda");
        ViewPager pager = activity.findViewById(R.id.view_pager);

        // Five pages, one for each day with sessions, and the pager opens on index 1, today's
        // page.
        assertEquals(5, pager.getAdapter().getCount());
        TestApi.await(() -> currentPage(activity).getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Keynote;", titles(currentPage(activity)));

        // The week strip from the day before yesterday: today picked; a tap on a day without sessions does nothing
        ViewGroup week = (ViewGroup) ((ViewPager) activity.findViewById(R.id.weekPagerView)).getChildAt(0);
        // Strip child 2 is today and is selected. Child 0 is a day without sessions, so tapping it
        // leaves the pager on page 1.
        assertTrue(week.getChildAt(2).isSelected());
        week.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Child 4 is two days after today, and its sessions are on page 3.
        week.getChildAt(4).performClick();
        assertEquals(3, pager.getCurrentItem());
        TestApi.await(() -> currentPage(activity).getAdapter() != null);
        assertEquals("Closing;Panel;", titles(currentPage(activity)));
    }

    @Test
    public void myScheduleFindsTheNowRowAmongTheRowsLeftAndItsPagesFollowItsDays() throws Exception {
        // Downloaded two days before Closing (10:00) and Panel (10:30), both in My Schedule with Keynote; now 10:45 that day
        DateTime download = DateTime.now().withTime(10, 45, 0, 0);
        // Joda's clock is fixed so both "now" and the download time are deterministic.
        DateTimeUtils.setCurrentMillisFixed(download.getMillis());
        ContainerActivity activity = TestGuides.download(app);
        for (long session : new long[] {2, 4, 5}) {
            // Sessions 2, 4 and 5 are added, which are Keynote, Closing and Panel as the titles
            // below show.
            ScheduleUtil.addToMySchedule(app, 42, session, 0);
        }
        // Moves the clock two days ahead, to 10:45 on the day of Closing and Panel.
        DateTimeUtils.setCurrentMillisFixed(download.plusDays(2).getMillis());
        TestGuides.pick(activity, "Mine");
        TestApi.await(() -> titles(currentPage(activity)).equals("Closing;Panel;"));
        // With both of that day's sessions begun by 10:45, the now position is index 1.
        assertEquals(1, currentPage(activity).getAdapter().getNowPosition());

        // Tapping Panel's alert image takes it out of My Schedule. Only Closing stays, and the now
        // position drops to 0.
        row(currentPage(activity), 1).findViewById(R.id.myAlertImage).performClick();
        TestApi.await(() -> titles(currentPage(activity)).equals("Closing;"));
        assertEquals(0, currentPage(activity).getAdapter().getNowPosition());

        // Keynote's day goes: its page shows Closing's day
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestApi.await(() -> titles(currentPage(activity)).equals("Keynote;"));
        // Removing Keynote empties its day, so page 0 now shows Closing's day.
        row(currentPage(activity), 0).findViewById(R.id.myAlertImage).performClick();
        TestApi.await(() -> titles(currentPage(activity)).equals("Closing;"));
    }
}
