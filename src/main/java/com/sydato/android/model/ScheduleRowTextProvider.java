package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.util.DateUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Base of the texts of a schedule row on one schedule day. A row counts as all day when its item
 * is all day or began on an earlier schedule day.
 */
abstract class ScheduleRowTextProvider {

    protected final Context context;
    protected final boolean allDay;

    ScheduleRowTextProvider(Context context, boolean allDay) {
        this.context = context;
        this.allDay = allDay;
    }

    protected String getTimeText(LocalDateTime time) {
        // toDate() reads the local time in the device's default zone, so the text shows the stored
        // wall-clock time.
        return DateUtil.getLocalizedTimeString(context, time.toDate());
    }

    /** Makes the providers of the rows of one schedule day. */
    abstract static class BaseFactory<P> {
        protected final LocalDate currentDate;
        protected final int hourOffset;
        protected final Context context;

        BaseFactory(LocalDate currentDate, int hourOffset, Context context) {
            this.currentDate = currentDate;
            this.hourOffset = hourOffset;
            this.context = context;
        }

        abstract P create(boolean allDay);

        public P get(GuideEvent event) {
            return create(isAllDay(event.getAllDay(), event.getLocalStartTime()));
        }

        public P get(AdHocScheduleItem item) {
            // The Date start is read as a local time, in the same way as a session's start.
            return create(isAllDay(item.getAllDay(), LocalDateTime.fromDateFields(item.getStartTime())));
        }

        private boolean isAllDay(boolean itemAllDay, LocalDateTime start) {
            // A row continuing from an earlier schedule day is shown as all day: a session that
            // starts on day 1 and runs into day 2 is all day in day 2's list.
            return itemAllDay || ScheduleUtil.getScheduleDay(start, hourOffset).isBefore(currentDate);
        }
    }
}
