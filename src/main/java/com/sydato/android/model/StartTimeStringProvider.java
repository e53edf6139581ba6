/*
 * Formats a row's start time with the localized time format from ScheduleRowTextProvider, once a
 * factory has decided whether the row is all day.
 */
package com.sydato.android.model;

import android.content.Context;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * The start time text of a row; none for an all-day row.
 */
public class StartTimeStringProvider extends ScheduleRowTextProvider {

    StartTimeStringProvider(Context context, boolean allDay) {
        super(context, allDay);
    }

    public String get(LocalDateTime start, LocalDateTime end, LocalDate currentDate, DateTimeZone timeZone) {
        // end, currentDate and timeZone are unused. An all-day row, including one that began on an
        // earlier schedule day, gets an empty string rather than a time.
        return allDay ? "" : getTimeText(start);
    }

    public static class Factory extends BaseFactory<StartTimeStringProvider> {
        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }

        @Override
        StartTimeStringProvider create(boolean allDay) {
            return new StartTimeStringProvider(context, allDay);
        }
    }

    public static class AdHocScheduleFactory extends Factory {
        public AdHocScheduleFactory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }
    }
}
