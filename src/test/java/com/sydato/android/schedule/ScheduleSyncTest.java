package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.activity.ScheduleActivity;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.TestGuides;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** S6: opening the schedule syncs My Schedule down and counts the connections at each session. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSyncTest {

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
        SessionState.getInstance().setData(null);
    }

    private static String details(ScheduleFragment page, int position) {
        StickyListHeadersListView list = page.getView().findViewById(R.id.list);
        ViewGroup details = page.getAdapter().getView(position, null, list.getWrappedList()).findViewById(R.id.eventRowDetails);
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
        assertEquals(201, RetrofitProvider.newApi(RegistrationApi.class, api.url()).register("session-ana", 3, false).execute().code());
        ScheduleUtil.addToMySchedule(app, 42, 2, 0);
        new GuidebookDatabase(app).newAppSession().getMyScheduleItemDao().insert(
                new MyScheduleItem(null, 42L, 1L, null, 0L, ScheduleUtil.SYNC_STATUS_SYNCED));
        SessionState.getInstance().setData("session-ana");

        ScheduleActivity activity = ScheduleGuides.open(app);

        TestApi.await(() -> ScheduleUtil.isRegistered(app, 3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 2));
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 1));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        TestApi.await(() -> ScheduleByDayTest.currentPage(activity).getAdapter() != null
                && details(ScheduleByDayTest.currentPage(activity), 0).equals("1;"));
    }
}
