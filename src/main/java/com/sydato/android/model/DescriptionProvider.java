/*
 * Gives the text under a schedule row's start time. A factory decides once per item whether its
 * row is all day, and get then returns either the all-day text or the localized end time.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * The text under a row's start time: "All day" for an all-day row, else the end time (none
 * without an end).
 */
public class DescriptionProvider extends ScheduleRowTextProvider {

    DescriptionProvider(Context context, boolean allDay) {
        super(context, allDay);
    }

    /**
     * Only end is read here; start, currentDate and timeZone are unused. Example: a session that
     * started on the previous schedule day counts as all day, so it reads "All day" rather than
     * its end time.
     */
    public String get(LocalDateTime start, LocalDateTime end, LocalDate currentDate, DateTimeZone timeZone) {
        if (allDay) {
            return context.getString(R.string.ALL_DAY_EVENT);
        }
        return end != null ? getTimeText(end) : "";
    }

    public static class Factory extends BaseFactory<DescriptionProvider> {
        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }

        @Override
        DescriptionProvider create(boolean allDay) {
            return new DescriptionProvider(context, allDay);
        }
    }

    public static class AdHocScheduleFactory extends Factory {
        public AdHocScheduleFactory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }
    }
}
