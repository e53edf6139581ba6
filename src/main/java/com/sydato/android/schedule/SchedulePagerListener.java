/*
 * Passes each page selection of a ViewPager on to the schedule container fragment and keeps no
 * state of its own. The other page-change callbacks stay as the SimpleOnPageChangeListener no-ops.
 */
package com.sydato.android.schedule;

import android.support.v4.view.ViewPager;

import com.sydato.android.schedule.fragment.ScheduleContainerFragment;

/** Tells the schedule which day page is shown. */
public class SchedulePagerListener extends ViewPager.SimpleOnPageChangeListener {

    private final ScheduleContainerFragment fragment;

    public SchedulePagerListener(ScheduleContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onPageSelected(position);
    }
}
