package com.sydato.android.schedule.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationInteractor;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.controller.Now;
import com.sydato.android.persistence.SessionState;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.Alert;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.ScheduleReminderUtil;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guide.GuideTrackDao;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.migration.GuideGuideProvider;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.sync.messaging.BroadcastMessageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.joda.time.DateTimeZone;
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
     * @param emptyWhenNone "" rather than a "no reminder" text when the session is not in My Schedule
     */
    public static String getAlarmText(long eventId, MyScheduleItemDao myScheduleItemDao, Context context,
                                      boolean abbreviated, boolean emptyWhenNone) {
        // The row is found by event id alone, whatever its guide.
        MyScheduleItem item = getMyScheduleItem(eventId, myScheduleItemDao);
        Integer prior = item != null ? item.getPrior() : null;
        if (prior == null) {
            // A row without a reminder still gets the "no reminder" text; "" comes only when
            // emptyWhenNone is set and the session has no row.
            return emptyWhenNone && item == null ? "" : context.getString(R.string.NO_REMINDER);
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
        // The null check comes first because comparing the boxed status with == unboxes it.
        return item != null && item.getSyncStatus() != null && item.getSyncStatus() == SYNC_STATUS_PRESET;
    }

    public static boolean isAddedToMySchedule(Context context, long eventId) {
        return getMyScheduleItem(eventId, new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao()) != null;
    }

    private static MyScheduleItem getMyScheduleItem(long eventId, MyScheduleItemDao myScheduleItemDao) {
        // Only the first row matching the event id is used, in any guide.
        List<MyScheduleItem> items = myScheduleItemDao.queryBuilder()
                .where(MyScheduleItemDao.Properties.EventId.eq(eventId)).limit(1).list();
        return items.isEmpty() ? null : items.get(0);
    }

    /** The colours of the session's tracks, in the order of the tracks. */
    public static List<Integer> getTrackColors(GuideEvent event, GuideTrackDao trackDao) {
        List<Integer> colors = new ArrayList<>();
        for (GuideTrack track : getTracks(event, trackDao)) {
            colors.add(TrackView.getColor(track));
        }
        return colors;
    }

    /** The session's tracks that have a colour, in the order of the tracks. */
    public static List<GuideTrack> getColoredTracks(GuideEvent event, GuideTrackDao trackDao) {
        List<GuideTrack> tracks = new ArrayList<>();
        for (GuideTrack track : getTracks(event, trackDao)) {
            // A colour of 0 counts as no colour.
            if (TrackView.getColor(track) != 0) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    private static List<GuideTrack> getTracks(GuideEvent event, GuideTrackDao trackDao) {
        // T is the track table's alias in the DAO's raw query, and ordering by id gives the track
        // order the callers rely on.
        return trackDao.queryRaw(
                "WHERE T.id IN (SELECT track_id FROM guidebook_event_tracks WHERE event_id = ?) ORDER BY T.id",
                String.valueOf(event.getId()));
    }

    /** A date and time as the schedule shows them, e.g. "Thu, May 1, 9:30 AM". */
    public static String getScheduleLocalizedDateTime(Context context, java.util.Date date) {
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** The schedule day of a time. */
    public static LocalDate getScheduleDay(LocalDateTime time, int hourOffset) {
        // The time is moved back by the offset before the date is taken. For example, 1:00 on the
        // 5th with an offset of 3 becomes 22:00 on the 4th, so it belongs to the 4th.
        return time.minusHours(hourOffset).toLocalDate();
    }

    /** The schedule day of the session's last moment (a session ending at the day's start ends the day before). */
    public static LocalDate getEndDay(int hourOffset, GuideEvent event) {
        // The end time must not be null; callers check it first. For example, a session ending at
        // 0:00 with an offset of 0 is moved to 23:59:59.999 and ends the day before.
        return getScheduleDay(event.getLocalEndTime().minusMillis(1), hourOffset);
    }

    public static boolean isMultiDayEvent(int hourOffset, GuideEvent event) {
        // Requiring the end after the start keeps a zero-length session at the day's start from
        // falling a day back in getEndDay.
        return event.getLocalEndTime() != null && event.getLocalEndTime().isAfter(event.getLocalStartTime())
                && getEndDay(hourOffset, event).isAfter(getScheduleDay(event.getLocalStartTime(), hourOffset));
    }

    public static boolean isEndDay(LocalDate date, int hourOffset, GuideEvent event) {
        return event.getLocalEndTime() != null && getEndDay(hourOffset, event).equals(date);
    }

    /** A My Schedule row waiting for upload. */
    public static final int SYNC_STATUS_PENDING = 1;
    /** A My Schedule row as the server has it. */
    public static final int SYNC_STATUS_SYNCED = 0;

    /**
     * This is the filterMode value that shows My Schedule only.
     */
    private static final String ATTENDING = "has_alert";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("schedule", Context.MODE_PRIVATE);
    }

    private static MyScheduleItemDao myScheduleItemDao(Context context) {
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
    }

    // Arguments: "filterMode" "has_alert" shows My Schedule only; "tracks" (ids "4,9") or "track"
    // (one id) filter by track; the "original_" copies keep what the schedule was opened with.

    public static boolean isAttending(Bundle arguments) {
        return ATTENDING.equals(arguments.getString("filterMode"));
    }

    public static void setIsAttending(Bundle arguments, boolean isAttending) {
        // Storing null clears the filter mode, which shows the full schedule.
        arguments.putString("filterMode", isAttending ? ATTENDING : null);
    }

    /** The toggle is offered unless the schedule was opened on given tracks. */
    public static boolean enableMyScheduleToggle(Bundle arguments) {
        // original_tracks is only written by saveOriginalArguments.
        return TextUtils.isEmpty(arguments.getString("original_tracks"));
    }

    public static void saveOriginalArguments(Bundle arguments) {
        // Only the first call records anything, so later calls never overwrite what the schedule
        // was opened with. The key counts as present even when it holds null.
        if (!arguments.containsKey("original_tracks")) {
            String track = arguments.getString("track");
            // "track" takes priority over "tracks", as in getTracks.
            arguments.putString("original_tracks", TextUtils.isEmpty(track) ? arguments.getString("tracks") : track);
            arguments.putString("original_filterMode", arguments.getString("filterMode"));
        }
    }

    public static void restoreTracksToOriginal(Bundle arguments) {
        arguments.putString("tracks", arguments.getString("original_tracks"));
        // The single track is cleared because it would otherwise override "tracks".
        arguments.putString("track", null);
    }

    public static List<Long> getOriginalTrackArray(Bundle arguments) {
        return parseIds(arguments.getString("original_tracks"));
    }

    /** The track filter, or null for all tracks. */
    public static long[] getTracks(Bundle arguments) {
        String track = arguments.getString("track");
        // A non-empty "track" wins over "tracks"; with neither, every track is shown.
        List<Long> ids = parseIds(TextUtils.isEmpty(track) ? arguments.getString("tracks") : track);
        if (ids.isEmpty()) {
            return null;
        }
        long[] tracks = new long[ids.size()];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = ids.get(i);
        }
        return tracks;
    }

    private static List<Long> parseIds(String ids) {
        List<Long> result = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                // A piece that is not a number, such as the empty one in "4,,9", throws
                // NumberFormatException.
                result.add(Long.valueOf(id.trim()));
            }
        }
        return result;
    }

    /** Filtering is offered on the full schedule when there are at least two tracks to choose from. */
    public static boolean enableScheduleFilter(Activity activity, Bundle arguments, Guide guide) {
        if (isAttending(arguments) || guide == null) {
            return false;
        }
        List<Long> original = getOriginalTrackArray(arguments);
        // Without original tracks, every track of the guide is counted; otherwise only the tracks
        // the schedule was opened with.
        long count = original.isEmpty()
                ? guide.getDatabase(activity).getSession().getGuideTrackDao().count() : original.size();
        return count > 1;
    }

    public static void setLastViewedDate(Context context, LocalDate date, int guideId) {
        // A null date leaves the stored one unchanged.
        if (date != null) {
            preferences(context).edit().putString("last_viewed_" + guideId, date.toString()).apply();
        }
    }

    public static boolean hasLastViewedDate(Context context, int guideId) {
        return preferences(context).contains("last_viewed_" + guideId);
    }

    public static LocalDate getLastViewedDate(Context context, int guideId) {
        // Expects a stored date; check hasLastViewedDate first.
        return LocalDate.parse(preferences(context).getString("last_viewed_" + guideId, null));
    }

    public static boolean hasStartDate(Context context) {
        return preferences(context).contains("start_date");
    }

    public static LocalDate getStartDate(Context context) {
        // Expects a stored date; check hasStartDate first.
        return LocalDate.parse(preferences(context).getString("start_date", null));
    }

    public static void clearStartDate(Context context) {
        preferences(context).edit().remove("start_date").apply();
    }

    /**
     * The page of today among the schedule days, or of the next day with sessions.
     *
     * @throws Now.BeforeEventException before the first day
     * @throws Now.AfterEventException  after the last day
     */
    public static int getNowPosition(List<LocalDate> dates, DateTimeZone timeZone) {
        // This is the plain calendar day in the zone, with no hour offset applied.
        LocalDate today = getScheduleDay(LocalDateTime.now(timeZone), 0);
        // Null or empty dates count as after the event.
        if (dates == null || dates.isEmpty() || today.isAfter(dates.get(dates.size() - 1))) {
            throw new Now.AfterEventException();
        }
        if (today.isBefore(dates.get(0))) {
            throw new Now.BeforeEventException();
        }
        // The dates must be in ascending order. When today has no page, binarySearch returns minus
        // the insertion point minus one. For example, with the 1st and 3rd and today the 2nd it
        // returns -2, and the page is 1, the 3rd.
        int position = Collections.binarySearch(dates, today);
        return position >= 0 ? position : -position - 1;
    }

    /**
     * True from the first to the last day, both included.
     */
    public static boolean isEventHappening(List<LocalDate> dates, DateTimeZone timeZone) {
        try {
            getNowPosition(dates, timeZone);
            return true;
        } catch (Now.AfterEventException | Now.BeforeEventException e) {
            return false;
        }
    }

    public static boolean isEventInPast(GuideEvent event) {
        // A session without an end time ends at its start.
        LocalDateTime end = event.getLocalEndTime() != null ? event.getLocalEndTime() : event.getLocalStartTime();
        // The current guide's zone is used, or the device's zone when there is no guide.
        DateTimeZone zone = com.sydato.android.util.GlobalsUtil.GUIDE != null
                ? com.sydato.android.util.GlobalsUtil.GUIDE.getSummary().dateTimeZone : DateTimeZone.getDefault();
        return end.isBefore(LocalDateTime.now(zone));
    }

    public static boolean isLimitedEvent(GuideEvent event) {
        // A null or zero capacity means places are not limited.
        return event.getMaxCapacity() != null && event.getMaxCapacity() > 0;
    }

    public static boolean isRegistered(Context context, long eventId) {
        return new EventRegistration().getRegistrationStatus(context, eventId) == RegisterStatusViewModel.REGISTERED;
    }

    public static boolean isOnWaitlist(Context context, Long eventId) {
        return new EventRegistration().getRegistrationStatus(context, eventId) == RegisterStatusViewModel.WAITLISTED;
    }

    /** The sessions in My Schedule whose times overlap the session's. */
    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent event, Guide guide) {
        List<GuideEvent> conflicts = new ArrayList<>();
        LocalDateTime start = event.getLocalStartTime();
        // A session without an end time is a single instant at its start.
        LocalDateTime end = event.getLocalEndTime() != null ? event.getLocalEndTime() : start;
        GuideEventDao eventDao = guide.getDatabase(context).getSession().getGuideEventDao();
        for (MyScheduleItem item : myScheduleItemDao(context).queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(guide.getGuideId())).list()) {
            GuideEvent other = eventDao.load(item.getEventId());
            // Rows for the session itself, and rows whose session is not in the guide's database,
            // are skipped.
            if (other == null || other.getId().equals(event.getId())) {
                continue;
            }
            LocalDateTime otherEnd = other.getLocalEndTime() != null ? other.getLocalEndTime() : other.getLocalStartTime();
            // The comparison is strict, so sessions that only touch do not conflict. For example,
            // 9:00–10:00 and 10:00–11:00 do not conflict.
            if (other.getLocalStartTime().isBefore(end) && otherEnd.isAfter(start)) {
                conflicts.add(other);
            }
        }
        return conflicts;
    }

    /** The same for a guide given by its own guide.db. */
    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent event,
                                                         com.sydato.persistence.guide.Guide guide) {
        return getMyScheduleConflict(context, event,
                com.sydato.persistence.guideset.GuideSet.get().getDownloadedWithId(guide.getId().intValue()));
    }

    /** Whether a session with limited places is among the conflicts (the server weighs those). */
    public static boolean hasLimitedMyScheduleConflicts(Context context, GuideEvent event, Guide guide) {
        for (GuideEvent conflict : getMyScheduleConflict(context, event, guide)) {
            if (isLimitedEvent(conflict)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the session into My Schedule with a reminder that many minutes before it (0: none), and
     * sets the reminder's alarm when it is still ahead.
     */
    public static void setAlarm(int minutes, GuideEvent event, GuideGuideProvider guide, Context context,
                                boolean isAdHoc) {
        // With 0 minutes the row is written without a reminder and no alarm is set.
        addToMySchedule(context, guide.getGuideId(), event.getId(), minutes);
        setReminder(context, EventAlertAlarm.class, minutes, event, guide, isAdHoc);
    }

    /** Sets the alarm of a reminder that many minutes before the session, when it is still ahead. */
    private static void setReminder(Context context, Class<? extends BroadcastReceiver> eventAlarmReceiver, int minutes,
                                    GuideEvent event, GuideGuideProvider guide, boolean isAdHoc) {
        // No alarm is set for 0 or negative minutes, or once the reminder time has passed.
        if (minutes > 0 && ScheduleReminderUtil.isReminderInFuture(event, guide.getDateTimeZone(), minutes)) {
            Alert alert = new Alert(null, guide.getProductIdentifier(), String.valueOf(event.getId()),
                    event.getLocalStartTime().minusMinutes(minutes).toString());
            ScheduleReminderUtil.createEventAlertAlarm(context, eventAlarmReceiver, alert,
                    guide.getDateTimeZone().toTimeZone(), guide.getGuideId(), isAdHoc);
        }
    }

    /** The user's own (ad hoc) item of a guide from the app database; null when there is none. */
    public static AdHocScheduleItem getAdHocScheduleItem(Context context, long guideId, long id) {
        List<AdHocScheduleItem> items = getAdHocScheduleItems(context, "_id = ? AND GUIDE_ID = ?",
                String.valueOf(id), String.valueOf(guideId));
        return items.isEmpty() ? null : items.get(0);
    }

    /** The user's own (ad hoc) items of a guide, in start-time order. */
    public static List<AdHocScheduleItem> getAdHocScheduleItems(Context context, int guideId) {
        return getAdHocScheduleItems(context, "GUIDE_ID = ? ORDER BY START_TIME", String.valueOf(guideId));
    }

    /**
     * The where text goes into the SQL unchanged, so values must go only through args as ?
     * placeholders.
     */
    private static List<AdHocScheduleItem> getAdHocScheduleItems(Context context, String where, String... args) {
        List<AdHocScheduleItem> items = new ArrayList<>();
        try (Cursor cursor = new GuidebookDatabase(context).newAppSession().getDatabase().rawQuery(
                "SELECT _id, GUIDE_ID, TITLE, START_TIME, END_TIME, ALL_DAY, REMINDER_MINUTES_BEFORE, LOCATION_NAME,"
                        + " LOCATION_ADDRESS FROM AD_HOC_SCHEDULE_ITEM WHERE " + where, args)) {
            while (cursor.moveToNext()) {
                // The column order follows the SELECT. Times are epoch milliseconds, ALL_DAY is 1
                // for true, and a null reminder stays null.
                items.add(new AdHocScheduleItem(cursor.getLong(0), cursor.getInt(1), cursor.getString(2),
                        new Date(cursor.getLong(3)), new Date(cursor.getLong(4)), cursor.getInt(5) == 1,
                        cursor.isNull(6) ? null : cursor.getInt(6), cursor.getString(7), cursor.getString(8)));
            }
        }
        return items;
    }

    /** The schedule day of the item's start, on the device's clock. */
    public static LocalDate getScheduleDay(AdHocScheduleItem item, int hourOffset) {
        return getScheduleDay(LocalDateTime.fromDateFields(item.getStartTime()), hourOffset);
    }

    /** Inserts the user's own item, or replaces the one with its id, and tells My Schedule. */
    public static void saveAdHocScheduleItem(Context context, AdHocScheduleItem item) {
        // Times are written as epoch milliseconds and all-day as 1 or 0, matching what
        // getAdHocScheduleItems reads.
        new GuidebookDatabase(context).newAppSession().getDatabase().execSQL("INSERT OR REPLACE INTO AD_HOC_SCHEDULE_ITEM"
                + " (_id, GUIDE_ID, TITLE, START_TIME, END_TIME, ALL_DAY, REMINDER_MINUTES_BEFORE, LOCATION_NAME,"
                + " LOCATION_ADDRESS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {item.getId(), item.getGuideId(),
                item.getTitle(), item.getStartTime().getTime(), item.getEndTime().getTime(), item.getAllDay() ? 1 : 0,
                item.getReminderMinutesBefore(), item.getLocationName(), item.getLocationAddress()});
        // The broadcast goes out after the write, so listeners read the new row.
        BroadcastMessageManager.send(context, "MY_SCHEDULE_ITEM");
    }

    public static void deleteAdHocScheduleItem(Context context, long id) {
        new GuidebookDatabase(context).newAppSession().getDatabase().execSQL(
                "DELETE FROM AD_HOC_SCHEDULE_ITEM WHERE _id = ?", new Object[] {id});
        BroadcastMessageManager.send(context, "MY_SCHEDULE_ITEM");
    }

    public static void addToMySchedule(Context context, int guideId, long eventId, int minutes) {
        MyScheduleItemDao dao = myScheduleItemDao(context);
        MyScheduleItem item = getMyScheduleItem(eventId, dao);
        if (item == null) {
            // A new row starts as pending, so syncDown keeps it until it is uploaded.
            item = new MyScheduleItem(null, (long) guideId, eventId, null, null, SYNC_STATUS_PENDING);
        }
        // 0 or negative minutes store no reminder.
        item.setPrior(minutes > 0 ? minutes : null);
        item.setLastUpdated(System.currentTimeMillis());
        dao.insertOrReplace(item);
        BroadcastMessageManager.send(context, "MY_SCHEDULE_ITEM");
    }

    /**
     * Takes the session out of My Schedule (a preset row stays) and forgets its registration; for a
     * signed-in user also on the server (unregistering from a limited session frees its place, and
     * the answer's count of its registrations is written to guide.db), the registration
     * unregistering until the server answers, and the open pages told once it has.
     */
    public static void removeSchedule(final Context context, final GuideEvent event, String productId) {
        MyScheduleItemDao dao = myScheduleItemDao(context);
        MyScheduleItem item = getMyScheduleItem(event.getId(), dao);
        // A preset row is never removed. With no row at all, the registration is left untouched.
        if (item == null || isPresetSchedule(event.getId(), dao)) {
            return;
        }
        // The row is deleted before the server call, so it stays out of My Schedule even if the
        // call fails.
        dao.delete(item);
        SessionState sessionState = SessionState.getInstance();
        // A signed-in user stays UNREGISTERING until the callback; a signed-out user goes straight
        // to NONE.
        new EventRegistration().setRegistrationStatus(context, event.getId(), sessionState.isUserLoggedIn()
                ? RegisterStatusViewModel.UNREGISTERING : RegisterStatusViewModel.NONE);
        if (sessionState.isUserLoggedIn()) {
            RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(context))
                    .unregister(sessionState.getData(), event.getId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only a 200 answer carries the count. Other codes still end the
                        // unregistering below.
                        if (response.code() == 200) {
                            LimitedRegistrationInteractor.saveCount(event, response.body());
                        }
                    } catch (java.io.IOException e) {
                        // The count stays as it was until the guide's next download.
                    }
                    // Both callbacks end in unregistered, so the status never stays UNREGISTERING
                    // after an answer or failure.
                    unregistered(context, event);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    unregistered(context, event);
                }
            });
        } else {
            // When signed out, only the broadcast goes out; MyScheduleUpdateEvent is posted only
            // after a server answer.
            BroadcastMessageManager.send(context, "MY_SCHEDULE_ITEM");
        }
    }

    /** Ends the unregistering once the server has answered or failed, and tells the open pages. */
    private static void unregistered(Context context, GuideEvent event) {
        new EventRegistration().setRegistrationStatus(context, event.getId(), RegisterStatusViewModel.NONE);
        new MyScheduleUpdateEvent().post();
        BroadcastMessageManager.send(context, "MY_SCHEDULE_ITEM");
    }

    /**
     * Replaces the guide's synced My Schedule rows with the server's, keeping rows still waiting
     * for upload, for a signed-in user, and sets the alarms of their reminders still ahead. Runs in
     * the background; posts MyScheduleUpdateEvent.
     */
    public static void syncDown(final Context context, SessionState sessionState,
                                final Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        // The guide is read once, so the rows go to the guide that was current when the sync
        // started.
        final Guide guide = com.sydato.android.util.GlobalsUtil.GUIDE;
        if (!sessionState.isUserLoggedIn() || guide == null) {
            return;
        }
        RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(context))
                .mySchedule(sessionState.getData(), guide.getGuideId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On a failed answer the local rows stay as they are.
                if (!response.isSuccessful()) {
                    return;
                }
                JsonArray rows;
                try {
                    rows = new JsonParser().parse(response.body().string()).getAsJsonArray();
                } catch (java.io.IOException e) {
                    return; // The rows stay as they were until the next sync.
                }
                MyScheduleItemDao dao = myScheduleItemDao(context);
                // One transaction, so that a page loading meanwhile reads the rows before or after
                dao.getDatabase().beginTransaction();
                try {
                    // Synced and preset rows go; pending rows stay. In SQL a null sync status
                    // never matches notEq, so such rows also stay.
                    dao.queryBuilder().where(MyScheduleItemDao.Properties.GuideId.eq(guide.getGuideId()),
                            MyScheduleItemDao.Properties.SyncStatus.notEq(SYNC_STATUS_PENDING))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    for (JsonElement element : rows) {
                        JsonObject row = element.getAsJsonObject();
                        long eventId = row.get("event_id").getAsLong();
                        // A JSON null prior means no reminder.
                        Integer prior = row.get("prior").isJsonNull() ? null : row.get("prior").getAsInt();
                        // A row still there, pending or for the same event id, wins over the
                        // server's row. The registration status below is still taken from the
                        // server.
                        if (getMyScheduleItem(eventId, dao) == null) {
                            dao.insert(new MyScheduleItem(null, (long) guide.getGuideId(), eventId, prior,
                                    System.currentTimeMillis(), row.get("sync_status").getAsInt()));
                            // The alarm is set only when guide.db has the session.
                            GuideEvent event = Persistence.GUIDE_SESSION.get((long) guide.getGuideId()).getGuideEventDao().load(eventId);
                            if (prior != null && event != null) {
                                setReminder(context, eventAlarmReceiver, prior, event, new GuideGuideProvider(guide), false);
                            }
                        }
                        String status = row.get("status").getAsString();
                        // Any status other than "waitlisted" or "registered" becomes NONE.
                        new EventRegistration().setRegistrationStatus(context, eventId, "waitlisted".equals(status)
                                ? RegisterStatusViewModel.WAITLISTED : "registered".equals(status)
                                ? RegisterStatusViewModel.REGISTERED : RegisterStatusViewModel.NONE);
                    }
                    dao.getDatabase().setTransactionSuccessful();
                } finally {
                    dao.getDatabase().endTransaction();
                }
                // The event is posted after the commit, so pages reload the new rows.
                new MyScheduleUpdateEvent().post();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
