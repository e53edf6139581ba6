/*
 * Shows a month-and-year label above a pager of weeks. Incoming dates are stripped of their time,
 * moved to GMT and sorted, and the pager then starts on a computed first day. The label is kept in
 * step with date selection and page changes, and selections are passed on to an outer listener.
 * onFinishInflate must run before any other call, because it finds the child views and registers
 * this view as the pager's listener.
 */
package com.sydato.android.schedule.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class WeekContainerView extends RelativeLayout implements WeekPagerView.Listener, AppThemeThemeable {
    private TextView monthText;
    private WeekPagerView pagerView;
    /**
     * Optional outer listener; a null value simply drops selections.
     */
    private Listener weekViewListener;

    public WeekContainerView(Context context) {
        super(context);
    }

    public WeekContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        monthText = (TextView) findViewById(R.id.monthText);
        pagerView = (WeekPagerView) findViewById(R.id.weekPagerView);

        pagerView.setListener(this);
    }

    /**
     * An empty list hides the whole container. This also keeps the get(0) calls below from running
     * on an empty list.
     */
    public void setDates(List<Calendar> dates) {
        if (dates.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);

            List<Calendar> schedules = DateUtil.getTimeRemovedDates(dates);
            List<Calendar> inGMTSchedules = DateUtil.getSameDatesInGMT(schedules);

            // Sorting is needed because the month label and the first-day calculation both rely on
            // the first and last entries being the earliest and latest dates.
            Collections.sort(inGMTSchedules);
            setMonthText(inGMTSchedules.get(0));

            pagerView.setDates(getFirstDate(inGMTSchedules), inGMTSchedules);
        }
    }

    /**
     * When the range is 7 or less, the first day is moved back to roughly centre the dates in a
     * week. With dateRange 3 the offset is (3-7)/2 = -2. With dateRange 4 it is -3/2 = -1, since
     * integer division truncates toward zero. For longer ranges it moves back to Sunday:
     * DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) gives -3.
     */
    private Calendar getFirstDate(List<Calendar> inGMTSchedules) {
        Calendar firstDate = inGMTSchedules.get(0);
        Calendar lastDate = inGMTSchedules.get(inGMTSchedules.size() - 1);

        int dateRange = DateUtil.getDateRange(firstDate, lastDate);
        int firstDateOffset;

        if (dateRange <= 7) {
             firstDateOffset = (dateRange - 7) / 2;
        } else {
            firstDateOffset =  (firstDate.get(Calendar.DAY_OF_WEEK) - 1) * -1;
        }

        // The date is cloned so shifting it does not change the first entry of the caller's list.
        Calendar first = (Calendar) firstDate.clone();
        first.add(Calendar.DAY_OF_YEAR, firstDateOffset);

        return  first;
    }

    private String getMonthYearString(Calendar date) {
        // Passing the same start and end with FORMAT_NO_MONTH_DAY and FORMAT_SHOW_YEAR yields only
        // the month and year. Formatting in UTC matches the GMT-normalised dates, so the label
        // does not slip into a neighbouring month near midnight.
        Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        return DateUtils.formatDateRange(getContext(), formatter,
                date.getTimeInMillis(), date.getTimeInMillis(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR, "UTC").toString();
    }

    private void setMonthText(Calendar date) {
        monthText.setText(getMonthYearString(date));
    }

    public void setWeekViewListener(Listener weekViewListener) {
        this.weekViewListener = weekViewListener;
    }


    @Override public void onDateSelected(Calendar selectedDate) {
        setMonthText(selectedDate);
        if (weekViewListener != null) {
            weekViewListener.onDateSelected(selectedDate);
        }
    }

    /**
     * The date is converted to GMT so it matches the dates handed to the pager in setDates.
     */
    public void setSelectedDate(Calendar selectedDate, boolean doAnimation) {
        selectedDate = DateUtil.getSameDateInGMT(selectedDate);

        setMonthText(selectedDate);
        pagerView.setSelectedDate(selectedDate, doAnimation);
    }

    public void selectCurrentDate(boolean doAnimation) {
        Calendar today = DateUtil.getSameDateInGMT(Calendar.getInstance());

        setMonthText(today);
        pagerView.setSelectedDate(today, doAnimation);
    }

    /**
     * After a swipe, the label follows the first date of the newly shown week.
     */
    @Override public void onPageSelected(int position) {
        setMonthText(pagerView.getFirstDateOfWeek(position));
    }

    @Override public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override public void onPageScrolled(int i, float v, int i1) {
        // Do nothing
    }

    @Override
    public void applyTheme(AppTheme t) {
        // Only the background colour is themed.
        setBackgroundColor(t.get(ThemeColor.PICKER_BGD));
    }

    public interface Listener {
        void onDateSelected(Calendar date);
    }
}
