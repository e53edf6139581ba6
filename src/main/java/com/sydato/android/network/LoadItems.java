/*
 * Loads one schedule day's rows off the main thread. An instance is built through getLoadAll or
 * getLoadAttending and runs EventsForDateQuery against the guide's database. Each session is
 * turned into a ScheduleRowData with ScheduleRowDataFactory, and in attending mode the user's ad
 * hoc items of that day are added. The result reaches Listener.onItemsLoaded on the main thread;
 * as with any AsyncTask, an instance can be executed only once.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/** Loads the schedule rows of one day in the background and hands them to the listener. */
public class LoadItems extends AsyncTask<Void, Void, List<ScheduleRowData>> {

    public interface Listener {
        void onItemsLoaded(List<ScheduleRowData> rowData);
    }

    private final EventsForDateQuery query;
    private final LocalDate date;
    private final int hourOffset;
    private final Guide guide;
    private final Context context;
    private final Listener listener;
    /**
     * True selects the user's My Schedule sessions plus ad hoc items; false selects every session
     * of the day in the query's tracks.
     */
    private final boolean attending;

    private LoadItems(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide, Context context,
                      Listener listener, boolean attending) {
        this.query = query;
        this.date = date;
        this.hourOffset = hourOffset;
        this.guide = guide;
        this.context = context;
        this.listener = listener;
        this.attending = attending;
    }

    public static LoadItems getLoadAttending(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide,
                                             Context context, Listener listener) {
        return new LoadItems(query, date, hourOffset, guide, context, listener, true);
    }

    public static LoadItems getLoadAll(EventsForDateQuery query, LocalDate date, int hourOffset, Guide guide,
                                       Context context, Listener listener) {
        return new LoadItems(query, date, hourOffset, guide, context, listener, false);
    }

    /** Runs after the loads queued before it. */
    public void queueSerial() {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, across every AsyncTask
        // queued on it.
        executeOnExecutor(SERIAL_EXECUTOR);
    }

    public void cancel() {
        // Passing true may interrupt a running doInBackground. Once a task is cancelled, AsyncTask
        // skips onPostExecute, so the listener is never called.
        cancel(true);
    }

    @Override
    protected List<ScheduleRowData> doInBackground(Void... voids) {
        // Two sessions are needed. Sessions, tracks and locations live in the guide's own
        // database, while My Schedule items and event connections come from the app database.
        DaoSession guideSession = guide.getDatabase(context).getSession();
        com.sydato.persistence.DaoSession appSession = new GuidebookDatabase(context).newAppSession();
        MyScheduleItemDao myScheduleItemDao = appSession.getMyScheduleItemDao();
        List<GuideEvent> events = attending
                ? query.getAttending(guideSession.getGuideEventDao(), myScheduleItemDao)
                : query.getAll(guideSession.getGuideEventDao(), guideSession.getGuideEventTrackDao());
        ScheduleRowDataFactory factory = new ScheduleRowDataFactory(date, hourOffset, guide.getSummary().dateTimeZone,
                context, guideSession.getGuideTrackDao(), appSession.getEventConnectionDao(),
                guideSession.getGuideEventLocationDao());
        List<ScheduleRowData> rows = new ArrayList<>();
        for (GuideEvent event : events) {
            rows.add(factory.fromGuideEvent(event, myScheduleItemDao, false));
        }
        if (attending) {
            // The user's own items of the day join the sessions in start-time order.
            for (AdHocScheduleItem item : ScheduleUtil.getAdHocScheduleItems(context, guide.getGuideId())) {
                if (ScheduleUtil.getScheduleDay(item, hourOffset).equals(date)) {
                    rows.add(factory.fromAdHocEvent(item, false));
                }
            }
            // Only attending mode needs sorting, because the ad hoc items were appended after the
            // already ordered sessions. The sort is stable, so an ad hoc item that starts at the
            // same time as a session stays after it.
            Collections.sort(rows, (first, second) -> first.startDate.compareTo(second.startDate));
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<ScheduleRowData> rowData) {
        listener.onItemsLoaded(rowData);
    }
}
