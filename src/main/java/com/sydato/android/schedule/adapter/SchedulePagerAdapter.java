/*
 * Builds one ScheduleFragment page per date, each started with a copy of the host fragment's
 * arguments plus its own date, position and schedule mode. Pages survive setDates only while their
 * stored date still sits at their stored position, so a changed list recreates just the pages
 * whose date moved.
 */
package com.sydato.android.schedule.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydato.android.schedule.fragment.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {

    private final List<LocalDate> dates = new ArrayList<>();
    private final Bundle baseParams;
    private boolean isMySchedule;

    public SchedulePagerAdapter(final Fragment fragment, boolean isMySchedule) {
        super(fragment.getChildFragmentManager());
        this.baseParams = fragment.getArguments();
        this.isMySchedule = isMySchedule;
    }

    public void setDates(final List<LocalDate> dates) {
        this.dates.clear();
        // The dates are copied into this adapter's own list, so later changes to the caller's list
        // take effect only through another setDates call.
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    public int indexOf(final LocalDate date) {
        return dates.indexOf(date);
    }

    @Override
    public Fragment getItem(final int i) {
        ScheduleFragment tabFragment = new ScheduleFragment();
        final Bundle tabParams = new Bundle(baseParams);
        tabParams.putSerializable("date", dates.get(i));
        tabParams.putInt("position", i);
        tabParams.putBoolean("isMySchedule", isMySchedule);
        tabFragment.setArguments(tabParams);
        return tabFragment;
    }

    /**
     * A page stays only while its date is still the one at its place; otherwise it is made again,
     * so that new dates are not shown by the pages of the old ones.
     */
    @Override
    public int getItemPosition(final Object object) {
        final Bundle page = ((Fragment) object).getArguments();
        final int position = page.getInt("position", -1);
        // For example, with dates Mon, Tue the page at position 1 holds Tue; after setDates(Tue,
        // Wed) position 1 holds Wed, so that page is rebuilt. A page with no stored position reads
        // -1 and is rebuilt too.
        return position >= 0 && position < dates.size() && dates.get(position).equals(page.getSerializable("date"))
                ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return dates.size();
    }
}
