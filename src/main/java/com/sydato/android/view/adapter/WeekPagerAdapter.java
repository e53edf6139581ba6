/*
 * Pages through weeks, each page a BaseWeekView that starts 7 days after the page before it,
 * counting from firstDate. The page count covers the range up to the last enabled date. The
 * adapter listens to every page it creates, keeps the live pages in baseWeekViews and pushes each
 * selection to all of them so the highlight matches across pages. Selections made on a page are
 * also passed on to the outside Listener.
 */
package com.sydato.android.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.view.BaseWeekView;
import com.sydato.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter for a view pager of week views
 */
public class WeekPagerAdapter extends PagerAdapter implements BaseWeekView.Listener {

    public interface Listener {
        void onDateSelected(Calendar selectedDate);
    }

    private Context context;
    private List<Calendar> enabledDates;
    private Calendar firstDate;
    private Calendar selectedDate;
    private int count;
    private Listener listener;
    private List<BaseWeekView> baseWeekViews;

    public WeekPagerAdapter(Context context, Calendar firstDate, List<Calendar> enabledDates, Listener listener) {
        this.context = context;
        this.firstDate = firstDate;
        this.enabledDates = enabledDates;
        this.listener = listener;
        baseWeekViews = new ArrayList<>();
        count = calculateCount(enabledDates);
    }

    /**
     * Rounds the day range up to whole weeks: a range of 10 gives 10 / 7 = 1 with remainder 3, so
     * 2 pages, while a range of 14 gives exactly 2. The last element is taken as the latest date,
     * and an empty list throws IndexOutOfBoundsException.
     */
    private int calculateCount(List<Calendar> enabledDates) {
        int range = DateUtil.getDateRange(firstDate, enabledDates.get(enabledDates.size() - 1));
        int weekCount = range / 7;
        return range % 7 != 0 ? weekCount + 1 : weekCount;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseWeekView baseWeekView = (BaseWeekView) LayoutInflater.from(context).inflate(R.layout.view_schedule_week_base, container, false);
        baseWeekView.setListener(this);
        // Passes the current selection so that pages created after a selection show it too.
        baseWeekView.setDate(getFirstDateOfWeek(position), enabledDates, selectedDate);

        container.addView(baseWeekView);
        baseWeekViews.add(baseWeekView);

        return baseWeekView;
    }

    public Calendar getFirstDateOfWeek(int position) {
        // Clones the date so that adding days leaves firstDate unchanged; position 2 starts 14
        // days after firstDate.
        Calendar date = (Calendar) firstDate.clone();
        date.add(Calendar.DATE, position * 7);
        return date;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removing destroyed pages from the list stops selectDate from updating views that are no
        // longer in the pager.
        baseWeekViews.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Passing callListener as false lets the owner set the selection without getting its own
     * onDateSelected callback.
     */
    private void selectDate(Calendar calendar, boolean callListener) {
        selectedDate = calendar;
        for (BaseWeekView baseWeekView : baseWeekViews) {
            baseWeekView.setSelectedDate(selectedDate);
        }

        if (listener != null && callListener) {
            listener.onDateSelected(calendar);
        }
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        selectDate(calendar, true);
    }

    public void setSelectedDate(Calendar calendar, boolean callListener) {
        selectDate(calendar, callListener);
    }

    public Calendar findNearestEnabledDate(Calendar inputDate) {
        // Treats the first element as the earliest date and the last as the latest, and clamps any
        // input outside that span to one of them.
        if (inputDate.getTimeInMillis() <= enabledDates.get(0).getTimeInMillis()) {
            return enabledDates.get(0);
        }
        else if (inputDate.getTimeInMillis() >= enabledDates.get(enabledDates.size() - 1).getTimeInMillis()) {
            return enabledDates.get(enabledDates.size() - 1);
        }

        Calendar calendar = enabledDates.get(enabledDates.size() - 1);
        long smallestDiff = Long.MAX_VALUE;

        // Picks the enabled date at or after inputDate with the smallest gap; because the test
        // uses <=, a later element with the same gap wins.
        for (Calendar enabledDate : enabledDates) {
            long diff = enabledDate.getTimeInMillis() - inputDate.getTimeInMillis();
            if (diff < 0) {
                continue;
            }

            if (diff <= smallestDiff) {
                smallestDiff = diff;
                calendar = enabledDate;
            }
        }

        return calendar;
    }

    public int getPositionForDate(Calendar targetDate) {
        int range = DateUtil.getDateRange(firstDate, targetDate);
        // Maps a day range to a page and clamps it to 0..count-1. A range of 8 gives (8 - 1) / 7 =
        // 1 and a range of 7 gives 0. A range of 0 gives -1 / 7 = 0, because Java's integer
        // division truncates toward zero.
        return Math.max(0, Math.min(getCount() - 1, (range - 1) / 7));
    }
}
