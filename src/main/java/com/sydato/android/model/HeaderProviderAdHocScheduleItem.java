/*
 * Gives ad hoc rows the same headers as session rows, so a personal item starting at the same
 * instant as a session shares that session's header.
 */
package com.sydato.android.model;

import android.content.Context;

import org.joda.time.LocalDate;

/**
 * The header of an ad hoc item's row, grouped like the sessions.
 */
public class HeaderProviderAdHocScheduleItem extends HeaderProvider {

    HeaderProviderAdHocScheduleItem(Context context, boolean allDay) {
        super(context, allDay);
    }

    /**
     * The inherited get(AdHocScheduleItem) makes the item all day when it is flagged so or began
     * on an earlier schedule day.
     */
    public static class Factory extends BaseFactory<HeaderProviderAdHocScheduleItem> {
        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset, context);
        }

        @Override
        HeaderProviderAdHocScheduleItem create(boolean allDay) {
            return new HeaderProviderAdHocScheduleItem(context, allDay);
        }
    }
}
