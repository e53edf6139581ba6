/*
 * Drives a schedule screen made of a ViewPager of day pages, a week strip, an optional bottom
 * navigation that switches between the full and the personal schedule, and an empty view. The
 * constructor opens the guide and app database sessions and builds the pager adapter and the date
 * query, but it loads no dates. refreshDates runs the query, hands the resulting days to both the
 * adapter and the week strip, re-syncs the strip's selection and toggles the empty view, so it
 * must run before showNow or isEventHappening rely on dates. A day picked in the week strip
 * reaches setDate, which moves the pager and stores the last-viewed day.
 */
package com.sydato.android.schedule.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.controller.Now;
import com.sydato.android.schedule.SchedulePagerListener;
import com.sydato.android.schedule.adapter.SchedulePagerAdapter;
import com.sydato.android.schedule.fragment.ScheduleContainerFragment;
import com.sydato.android.schedule.util.DatesWithEventsQuery;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

public class ScheduleContainerFragmentView implements WeekContainerView.Listener {
    /**
     * Static, so every instance shares one value, and each construction overwrites it with the
     * flags for its own guide.
     */
    private static int flags;
    private final DaoSession guideSession;
    public final View emptyView;
    private final com.sydato.persistence.DaoSession guidebookSession;
    private final DateTimeZone timeZone;
    private final ViewPager viewPager;
    private final WeekContainerView weekContainerView;
    private final Guide guide;
    private final String scheduleGbUrl;
    private final Activity activity;
    private final ScheduleContainerFragment fragment;
    private boolean isMySchedule;

    private SchedulePagerAdapter adapter;
    private List<LocalDate> dates;
    private DatesWithEventsQuery query;
    private Context context;
    private BottomNavigationView bottomNavigationView;

    /**
     * Explicit request: jumps to the current day and tells the user by toast when the current time
     * is after or before the event.
     */
    public void onEventMainThread(Now.ShowNowDateExplicit event) {
        showNowOrToast();
    }

    /**
     * Implicit request: the same jump, but the before and after cases are silently ignored and the
     * pager stays where it is.
     */
    public void onEventMainThread(Now.ShowNowDateImplicit event) {
        showNowNothing();
    }

    public void setDate(LocalDate date) {
        int position = adapter.indexOf(date);

        // indexOf returns a negative value when the day is not in the adapter, for example a day
        // removed by a track filter, and the pager then falls back to the first page; the
        // requested day is still stored as last viewed.
        if (position < 0) {
            position = 0;
        }

        viewPager.setCurrentItem(position);
        ScheduleUtil.setLastViewedDate(context, date, guide.getGuideId());
    }

    public void setWeekViewSelectedDate(LocalDate date) {
        if (date != null) {
            weekContainerView.setSelectedDate(DateUtil.localDateToGMTCalendar(date), false);
        }
    }

    public LocalDate getDateFromPagePosition(int position) {
        // Returns null while dates are not loaded or the position is past the end, and
        // setWeekViewSelectedDate skips null.
        if (dates != null && !dates.isEmpty() && dates.size() > position) {
            return dates.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onDateSelected(Calendar selectedDate) {
        // Uses the UTC chronology to match the GMT calendars that refreshDates feeds to the week
        // strip, so the picked day does not shift with the device time zone.
        LocalDate localDate = new LocalDate(selectedDate.getTimeInMillis(), ISOChronology.getInstanceUTC());
        setDate(localDate);
    }

    public void refreshQuery() {
        // Call this before refreshDates when the fragment arguments change, because initDates
        // reads the query field rather than building a new query.
        query = initQuery(fragment.getArguments());
    }

    public void refreshDates() {
        dates = initDates(
                guideSession,
                guidebookSession,
                fragment.getArguments()
        );

        adapter.setDates(dates);
        weekContainerView.setDates(DateUtil.localDatesToGMTCalendars(dates));

        // Reads the current item after the new dates are set, so the strip highlights the day now
        // on that page, or nothing if the list got shorter.
        setWeekViewSelectedDate(getDateFromPagePosition(viewPager.getCurrentItem()));

        refreshEmptyView();
    }

    public void refreshViewPagerAdapter(ScheduleContainerFragment fragment) {
        // Replaces the adapter so a changed isMySchedule takes effect; dates are only handed to an
        // adapter in refreshDates, so that call must follow.
        adapter = new SchedulePagerAdapter(fragment, isMySchedule);
        viewPager.setAdapter(adapter);
    }

    public boolean isEventHappening() {
        return ScheduleUtil.isEventHappening(dates, timeZone);
    }


    public ScheduleContainerFragmentView(
            View view,
            ScheduleContainerFragment fragment,
            AppCompatActivity activity,
            boolean isMySchedule,
            boolean showBottomNav,
            GuideMenuItem myGuideMenuItem,
            GuideMenuItem scheduleGuideMenuItem
    ) {
        this.isMySchedule = isMySchedule;
        this.fragment = fragment;
        this.guide = fragment.getGuide();
        this.guideSession = guide.getDatabase(activity).getSession();
        this.guidebookSession = new GuidebookDatabase(activity).newAppSession();
        this.timeZone = guide.getSummary().dateTimeZone;
        this.adapter = new SchedulePagerAdapter(fragment, isMySchedule);
        this.viewPager = initViewPager(view, this.adapter, fragment);
        this.emptyView = view.findViewById(R.id.empty);
        this.scheduleGbUrl = guide.getSummary().gbUrlSchedule;
        // The activity is assigned before initQuery runs, because initQuery passes the activity
        // field to the query.
        this.activity = activity;
        this.query = initQuery(fragment.getArguments());
        // setDate reads this context, so dates must not be selected before the constructor
        // finishes.
        this.context = activity.getApplicationContext();
        weekContainerView = (WeekContainerView) view.findViewById(R.id.weekContainerView);
        weekContainerView.setWeekViewListener(ScheduleContainerFragmentView.this);
        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.scheduleBottomNav);

        if (showBottomNav) {
            bottomNavigationView.inflateMenu(R.menu.schedule_menu);
            bottomNavigationView.setSelectedItemId(isMySchedule ? R.id.mySchedule : R.id.schedule);
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    setMySchedule(item.getItemId() == R.id.mySchedule);
                    return true;
                }
            });

            Menu menu = bottomNavigationView.getMenu();
            // Every item whose id is not mySchedule takes the schedule menu item's name.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = bottomNavigationView.getMenu().getItem(i);

                if (menuItem != null) {
                    if (menuItem.getItemId() == R.id.mySchedule) {
                        menuItem.setTitle(myGuideMenuItem.getName());
                    } else {
                        menuItem.setTitle(scheduleGuideMenuItem.getName());
                    }
                }
            }
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
        setUpDateFlags();
    }

    private void setMySchedule(boolean mySchedule) {
        // Reselecting the mode already shown returns early and does not refresh the fragment.
        if (isMySchedule == mySchedule) return;

        isMySchedule = mySchedule;
        fragment.setMySchedule(mySchedule);
        fragment.refresh();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Builds abbreviated weekday and date format flags and adds the year only when the guide's
     * start and end fall in different calendar years, as in a guide running from late December
     * into January. Without an end date the year is never added; without a start date the start
     * calendar keeps the current time, so the end year is compared with the current year.
     */
    private void setUpDateFlags() {
        flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY;

        if (guide.getSummary().hasEndDate()) {
            GregorianCalendar startCal = new GregorianCalendar();

            if (guide.getSummary().hasStartDate()) {
                startCal.setTime(guide.getSummary().startDate);
            }

            GregorianCalendar endCal = new GregorianCalendar();
            endCal.setTime(guide.getSummary().endDate);

            if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            }
        }
    }

    private void refreshEmptyView() {
        // A count of zero pages hides the pager and shows the empty view instead.
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showNowOrToast() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
            Toast.makeText(activity, R.string.NOW_AFTER_EVENT,
                    Toast.LENGTH_LONG).show();
        } catch (Now.BeforeEventException e) {
            Toast.makeText(activity, R.string.NOW_BEFORE_EVENT,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void showNowNothing() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
        } catch (Now.BeforeEventException e) {
        }
    }

    /**
     * getNowPosition may throw the before or after exceptions, which both callers catch; dates
     * must already be loaded.
     */
    private void showNow() {
        int now = ScheduleUtil.getNowPosition(dates, timeZone);
        viewPager.setCurrentItem(now);
        Now.showNowTime(dates.get(now));
    }

    private ViewPager initViewPager(View view,
                                    PagerAdapter adapter,
                                    ScheduleContainerFragment fragment) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        int pageMargin = view.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.view_pager_fragment_margin);

        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(adapter);
        // The pager listener is given the fragment, so page changes are reported to it.
        viewPager.setOnPageChangeListener(new SchedulePagerListener(fragment));

        return viewPager;
    }

    private List<LocalDate> initDates(
            DaoSession guideSession,
            com.sydato.persistence.DaoSession guidebookSession,
            Bundle arguments
    ) {
        Set<LocalDate> schedule = executeQuery(
                query,
                guideSession,
                guidebookSession,
                arguments
        );

        // The list follows the set's iteration order, and the adapter and week strip both receive
        // this same order.
        return new ArrayList<>(schedule);
    }


    private DatesWithEventsQuery initQuery(Bundle arguments) {
        long[] trackIds = ScheduleUtil.getTracks(arguments);
        return new DatesWithEventsQuery(activity, guide.getGuideId(), 4, trackIds);
    }

    private Set<LocalDate> executeQuery(
            DatesWithEventsQuery query,
            DaoSession guideSession,
            com.sydato.persistence.DaoSession guidebookSession,
            Bundle arguments
    ) {
        // The attending branch reads the personal schedule items from the app session, while the
        // other branch reads every event together with its tracks from the guide session.
        if (ScheduleUtil.isAttending(arguments)) {
            return query.getAttending(
                    guideSession.getGuideEventDao(),
                    guidebookSession.getMyScheduleItemDao(),
                    guide.getGuideId(),
                    ScheduleUtil.isAttending(arguments)
            );
        } else {
            return query.getAll(
                    guideSession.getGuideEventDao(),
                    guideSession.getGuideEventTrackDao()
            );
        }
    }
}
