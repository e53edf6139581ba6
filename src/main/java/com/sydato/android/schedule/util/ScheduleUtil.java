package com.sydato.android.schedule.util;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guide.GuideTrackDao;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * My Schedule state, reminders and schedule days of the guide's sessions. A schedule day starts
 * hourOffset hours after midnight, so a session at 1:00 with an offset of 3 belongs to the day
 * before.
 */
public class ScheduleUtil {

    /** The sync status of a My Schedule row that the organizer put in, which the user can't remove. */
    public static final int SYNC_STATUS_PRESET = 2;

    /**
     * The reminder text of the session's My Schedule row.
     *
     * @param abbreviated   "15 min" rather than "15 minutes before"
     * @param emptyWhenNone "" rather than a "no reminder" text when none is set
     */
    public static String getAlarmText(long eventId, MyScheduleItemDao myScheduleItemDao, Context context,
                                      boolean abbreviated, boolean emptyWhenNone) {
        MyScheduleItem item = getMyScheduleItem(eventId, myScheduleItemDao);
        Integer prior = item != null ? item.getPrior() : null;
        if (prior == null) {
            return emptyWhenNone ? "" : context.getString(R.string.NO_REMINDER);
        }
        return abbreviated ? context.getResources().getQuantityString(R.plurals.REMINDER_MINUTES_SHORT, prior, prior)
                : getAlarmText(prior, context);
    }

    /** "15 minutes before", or "" without a reminder. */
    public static String getAlarmText(Integer minutesBefore, Context context) {
        if (minutesBefore == null) {
            return "";
        }
        return context.getResources().getQuantityString(R.plurals.REMINDER_MINUTES_BEFORE, minutesBefore, minutesBefore);
    }

    public static boolean isPresetSchedule(long eventId, MyScheduleItemDao myScheduleItemDao) {
        MyScheduleItem item = getMyScheduleItem(eventId, myScheduleItemDao);
        return item != null && item.getSyncStatus() != null && item.getSyncStatus() == SYNC_STATUS_PRESET;
    }

    public static boolean isAddedToMySchedule(Context context, long eventId) {
        return getMyScheduleItem(eventId, new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao()) != null;
    }

    private static MyScheduleItem getMyScheduleItem(long eventId, MyScheduleItemDao myScheduleItemDao) {
        List<MyScheduleItem> items = myScheduleItemDao.queryBuilder()
                .where(MyScheduleItemDao.Properties.EventId.eq(eventId)).limit(1).list();
        return items.isEmpty() ? null : items.get(0);
    }

    /** The colours of the session's tracks, in the order of the tracks. */
    public static List<Integer> getTrackColors(GuideEvent event, GuideTrackDao trackDao) {
        List<Integer> colors = new ArrayList<>();
        for (GuideTrack track : trackDao.queryRaw(
                "WHERE T.id IN (SELECT track_id FROM guidebook_event_tracks WHERE event_id = ?) ORDER BY T.id",
                String.valueOf(event.getId()))) {
            colors.add(TrackView.getColor(track));
        }
        return colors;
    }

    /** The schedule day of a time. */
    public static LocalDate getScheduleDay(LocalDateTime time, int hourOffset) {
        return time.minusHours(hourOffset).toLocalDate();
    }

    /** The schedule day of the session's last moment (a session ending at the day's start ends the day before). */
    private static LocalDate getEndDay(int hourOffset, GuideEvent event) {
        return getScheduleDay(event.getLocalEndTime().minusMillis(1), hourOffset);
    }

    public static boolean isMultiDayEvent(int hourOffset, GuideEvent event) {
        return event.getLocalEndTime() != null && event.getLocalEndTime().isAfter(event.getLocalStartTime())
                && getEndDay(hourOffset, event).isAfter(getScheduleDay(event.getLocalStartTime(), hourOffset));
    }

    public static boolean isEndDay(LocalDate date, int hourOffset, GuideEvent event) {
        return event.getLocalEndTime() != null && getEndDay(hourOffset, event).equals(date);
    }
}
