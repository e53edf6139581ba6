/*
 * Builds one Header per schedule row, after a factory has decided whether the row is all day.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Groups a day's rows by start time; all-day rows share one "All day" header.
 */
public class HeaderProvider extends ScheduleRowTextProvider {

    public static final long ALL_DAY_HEADER_ID = -1L;

    HeaderProvider(Context context, boolean allDay) {
        super(context, allDay);
    }

    public Header get(LocalDateTime start, LocalDateTime end, LocalDate currentDate, DateTimeZone timeZone) {
        if (allDay) {
            return new Header(context.getString(R.string.ALL_DAY_EVENT), ALL_DAY_HEADER_ID);
        }
        // The id is the start instant in the guide's zone, in milliseconds. Two sessions starting
        // at 09:00 on the same day therefore get equal ids and fall under one header, while every
        // all-day row uses ALL_DAY_HEADER_ID instead.
        return new Header(getTimeText(start), start.toDateTime(timeZone).getMillis());
    }

    public static class Factory extends BaseFactory<HeaderProvider> {
        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }

        @Override
        HeaderProvider create(boolean allDay) {
            return new HeaderProvider(context, allDay);
        }
    }
}
