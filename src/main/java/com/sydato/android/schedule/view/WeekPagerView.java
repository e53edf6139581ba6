/*
 * A ViewPager whose pages are weeks supplied by a WeekPagerAdapter. Day picks from the adapter are
 * relayed to one listener, and that same listener also receives page-change events. Until setDates
 * creates the adapter, setSelectedDate does nothing, and getFirstDateOfWeek has no adapter to read
 * from.
 */
package com.sydato.android.schedule.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sydato.android.view.adapter.WeekPagerAdapter;
import com.sydato.util.DateUtil;

import java.util.Calendar;
import java.util.List;

public class WeekPagerView extends ViewPager implements WeekPagerAdapter.Listener {
    private Listener listener;
    private WeekPagerAdapter adapter;

    public WeekPagerView(Context context) {
        super(context);
    }

    public  WeekPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the adapter, so any previous selection is lost.
     */
    public void setDates(Calendar firstDate, List<Calendar> inGMTScheduleDates) {
        adapter = new WeekPagerAdapter(getContext(), firstDate, inGMTScheduleDates, this);
        setAdapter(adapter);
    }

    public Calendar getFirstDateOfWeek(int position) {
        return adapter.getFirstDateOfWeek(position);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // Listener extends OnPageChangeListener, so a single object receives both date picks and
        // page scroll events.
        setOnPageChangeListener(listener);
    }

    @Override public void onDateSelected(Calendar selectedDate) {
        if (listener != null) {
            listener.onDateSelected(selectedDate);
        }
    }

    public void setSelectedDate(Calendar selectedDate, boolean animated) {
        if (adapter != null) {
            // The requested date has its time removed and is then snapped to the adapter's nearest
            // enabled date. The pager moves to that date's week and marks it. notifyDataSetChanged
            // makes already-built pages redraw the new selection.
            Calendar nearestEnabledDate = adapter.findNearestEnabledDate(DateUtil.getTimeRemovedClone(selectedDate));
            setCurrentItem(adapter.getPositionForDate(nearestEnabledDate));
            adapter.setSelectedDate(nearestEnabledDate, animated);
            adapter.notifyDataSetChanged();
        }
    }

    public interface Listener extends OnPageChangeListener {
        void onDateSelected(Calendar selectedDate);
    }
}
