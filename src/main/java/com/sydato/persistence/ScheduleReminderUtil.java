package com.sydato.persistence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.persistence.guide.GuideEvent;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import java.util.TimeZone;

/**
 * Reminders of My Schedule events: an alarm that the event alarm receiver turns into a
 * notification.
 */
public class ScheduleReminderUtil {

    public static final String EXTRA_GUIDE_ID = "guideId";
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_IS_AD_HOC = "isAdHoc";

    /** Whether a reminder prior minutes before the event's start is still to come. */
    public static boolean isReminderInFuture(GuideEvent event, DateTimeZone timeZone, Integer prior) {
        // The start is placed in the guide's zone first; a start at 10:00 with prior 15 gives a
        // reminder at 9:45.
        return event.getLocalStartTime().toDateTime(timeZone)
                .minusMinutes(prior != null ? prior : 0)
                .isAfterNow();
    }

    /**
     * Sets the alarm of an alert at its local alert time in the guide's time zone. One alarm per
     * event: setting it again replaces it.
     */
    public static void createEventAlertAlarm(Context context, Class<? extends BroadcastReceiver> eventAlarmReceiver,
                                             Alert alert, TimeZone timeZone, int guideId, boolean isAdHoc) {
        // The id string must parse as a long, or NumberFormatException is thrown.
        long eventId = Long.parseLong(alert.getEventIdString());
        // The alert time is a local date-time without a zone; the guide's zone turns it into an
        // instant.
        long time = LocalDateTime.parse(alert.getAlertTime())
                .toDateTime(DateTimeZone.forTimeZone(timeZone)).getMillis();

        Intent intent = new Intent(context, eventAlarmReceiver)
                .putExtra(EXTRA_GUIDE_ID, guideId)
                .putExtra(EXTRA_EVENT_ID, eventId)
                .putExtra(EXTRA_IS_AD_HOC, isAdHoc);
        // The request code is the event id narrowed to int. Extras play no part in PendingIntent
        // matching, so the same event id from two guides shares one alarm, and FLAG_UPDATE_CURRENT
        // swaps in the newer extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) eventId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wall-clock time that wakes the device; from API 19 set may deliver the alarm late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
