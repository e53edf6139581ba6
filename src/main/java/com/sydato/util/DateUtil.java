package com.sydato.util;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * An ISO-8601 timestamp, e.g. 2019-04-01T12:30:00.000Z (the default zone without an offset);
     * null if unreadable.
     */
    public static Date parseIsoTimestamp(String timestamp) {
        try {
            // Joda signals unreadable text with IllegalArgumentException; both caught types give
            // null instead of an exception.
            return ISODateTimeFormat.dateTimeParser().parseDateTime(timestamp).toDate();
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** A builder API time string (ISO-8601 with offset), keeping the offset it was sent with. */
    public static DateTime builderTimeStringToDateTime(String time) {
        // Unlike parseIsoTimestamp, the zone of the result is the string's own offset. An
        // unreadable string is not caught here and throws IllegalArgumentException.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(time);
    }

    public static Date iso8601ToDate(String date) {
        return iso8601ToDate(date, TimeZone.getDefault());
    }

    /**
     * A guide database date, "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss", as a local time in the given
     * zone; null for an empty or unreadable value.
     */
    public static Date iso8601ToDate(String date, TimeZone timeZone) {
        // Whitespace-only text is not caught here; after trim it fails to parse and also gives
        // null.
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            // Trim first, then "2019-04-01 12:30:00" becomes "2019-04-01T12:30:00" for the ISO
            // parser. A date alone means midnight in the zone. A local time skipped by a
            // daylight-saving change also throws IllegalArgumentException and gives null.
            return ISODateTimeFormat.localDateOptionalTimeParser().parseLocalDateTime(date.trim().replace(' ', 'T'))
                    .toDateTime(DateTimeZone.forTimeZone(timeZone)).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A guide XML date, "yyyy-MM-ddTHH:mm:ss" with an optional offset (default zone without). */
    public static Date iso8601WithT_ToDate(String date) {
        return parseIsoTimestamp(date);
    }

    public static String getDateString(Date date) {
        // Uses the device's default locale and zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatDateRange(Context context, Date start, Date end, int flags) {
        return DateUtils.formatDateRange(context, start.getTime(), end.getTime(), flags);
    }

    /** Milliseconds from now until the given time; negative for a time in the past. */
    public static long getTimeDifferenceFromNow(Date date) {
        // For example, a date 90 seconds ahead gives 90000.
        return date.getTime() - System.currentTimeMillis();
    }

    /** The time of day in the device's 12 or 24 hour format, e.g. "9:30 AM". */
    public static String getLocalizedTimeString(Context context, Date date) {
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    /** The date formatted with DateUtils flags, or the given "today" string for a date of today. */
    public static String formatDate(Context context, Date date, int flags, int todayStringRes) {
        // "Today" is judged in the device's default zone.
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(todayStringRes);
        }
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    /** The number of calendar days from start to end, both counted: 1 for the same day. */
    public static int getDateRange(Calendar start, Calendar end) {
        // Only the calendar dates count, not time or zone. For example, 1 to 3 March gives 2 + 1 =
        // 3. An end before the start gives 0 or less: 3 to 1 March gives -1.
        return Days.daysBetween(LocalDate.fromCalendarFields(start), LocalDate.fromCalendarFields(end)).getDays() + 1;
    }

    /** A copy of the calendar at the start of its day. */
    public static Calendar getTimeRemovedClone(Calendar calendar) {
        // The clone leaves the caller's calendar as it was. HOUR_OF_DAY rather than HOUR also
        // clears afternoon hours.
        Calendar clone = (Calendar) calendar.clone();
        clone.set(Calendar.HOUR_OF_DAY, 0);
        clone.set(Calendar.MINUTE, 0);
        clone.set(Calendar.SECOND, 0);
        clone.set(Calendar.MILLISECOND, 0);
        return clone;
    }

    /**
     * A new list in the same order, with new calendars; the input is not changed.
     */
    public static List<Calendar> getTimeRemovedDates(List<Calendar> dates) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar date : dates) {
            result.add(getTimeRemovedClone(date));
        }
        return result;
    }

    /** Midnight GMT of the calendar's own year, month and day. */
    public static Calendar getSameDateInGMT(Calendar calendar) {
        Calendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // clear() drops the current time a new calendar starts with, so the time fields end up 0.
        gmt.clear();
        // Fields are read in the source calendar's own zone. So 1 April in Tokyo stays 1 April,
        // even where that instant is still 31 March in GMT.
        gmt.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return gmt;
    }

    public static List<Calendar> getSameDatesInGMT(List<Calendar> dates) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar date : dates) {
            result.add(getSameDateInGMT(date));
        }
        return result;
    }

    public static Calendar localDateToGMTCalendar(LocalDate date) {
        Calendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gmt.clear();
        // Joda months run 1 to 12 and Calendar months 0 to 11: April is 4 in LocalDate and 3 here.
        gmt.set(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        return gmt;
    }

    public static List<Calendar> localDatesToGMTCalendars(List<LocalDate> dates) {
        List<Calendar> result = new ArrayList<>();
        for (LocalDate date : dates) {
            result.add(localDateToGMTCalendar(date));
        }
        return result;
    }
}
