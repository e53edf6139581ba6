/*
 * Shows a week as seven equal-width day cells. setDate fills the dates array from a start day and
 * enables only the days in the allowed list, and setSelectedDate marks the matching cell. A click
 * on an enabled cell reports its stored date to the listener. Days are compared by year and day of
 * year, so the time of day is ignored.
 */
package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;

import java.util.Calendar;
import java.util.List;

/**
 * One week strip of seven days. Only enabled dates can be picked; the picked day is shown
 * selected.
 */
public class BaseWeekView extends LinearLayout {

    public interface Listener {
        void onDateSelected(Calendar date);
    }

    /**
     * Holds one date per cell, in child order; the entries stay null until setDate runs.
     */
    private final Calendar[] dates = new Calendar[7];
    private Listener listener;

    public BaseWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < dates.length; i++) {
            // A copy of the loop index, since the lambda needs an effectively final value;
            // dates[index] is read at click time, so it gives whatever setDate last stored there.
            final int index = i;
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setTextColor(getResources().getColorStateList(R.color.week_day_text));
            day.setOnClickListener(view -> {
                if (listener != null && view.isEnabled()) {
                    listener.onDateSelected(dates[index]);
                }
            });
            addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the seven days from weekStart; enabledDates are the days that can be picked. */
    public void setDate(Calendar weekStart, List<Calendar> enabledDates, Calendar selectedDate) {
        for (int i = 0; i < dates.length; i++) {
            // Clones the start so adding days never changes the caller's Calendar; for example, a
            // start of 30 March gives 30, 31, 1, 2, 3, 4, 5 as add rolls over the month.
            Calendar date = (Calendar) weekStart.clone();
            date.add(Calendar.DATE, i);
            dates[i] = date;
            TextView day = (TextView) getChildAt(i);
            day.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            day.setEnabled(contains(enabledDates, date));
        }
        setSelectedDate(selectedDate);
    }

    public void setSelectedDate(Calendar selectedDate) {
        for (int i = 0; i < dates.length; i++) {
            getChildAt(i).setSelected(selectedDate != null && dates[i] != null && isSameDay(dates[i], selectedDate));
        }
    }

    private static boolean contains(List<Calendar> dates, Calendar date) {
        for (Calendar candidate : dates) {
            if (isSameDay(candidate, date)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
