/*
 * Selects the sessions shown for one schedule day from a guide's database. getAll first narrows
 * all sessions to the track filter with inTracks, then keeps those that isOnDay accepts.
 * getAttending instead keeps the sessions whose ids appear in the guide's My Schedule items, and
 * it ignores the track filter. Both read the whole session table ordered by start time and filter
 * it in memory, so results stay in start-time order.
 */
package com.sydato.android.network;

import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.persistence.guide.GuideEventTrack;
import com.sydato.persistence.guide.GuideEventTrackDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * The guide's sessions held on one schedule day (a day starts hourOffset hours after midnight),
 * in start-time order, optionally only those of the given tracks.
 */
public class EventsForDateQuery {

    private final LocalDate date;
    private final int hourOffset;
    private final int guideId;
    private final long[] trackFilter;

    public EventsForDateQuery(LocalDate date, int hourOffset, int guideId, long[] trackFilter) {
        this.date = date;
        this.hourOffset = hourOffset;
        this.guideId = guideId;
        this.trackFilter = trackFilter;
    }

    public List<GuideEvent> getAll(GuideEventDao eventDao, GuideEventTrackDao eventTrackDao) {
        List<GuideEvent> events = new ArrayList<>();
        for (GuideEvent event : inTracks(eventDao, eventTrackDao, trackFilter)) {
            if (isOnDay(event, date, hourOffset)) {
                events.add(event);
            }
        }
        return events;
    }

    /** The sessions of the day in the user's My Schedule. */
    public List<GuideEvent> getAttending(GuideEventDao eventDao, MyScheduleItemDao myScheduleItemDao) {
        // The My Schedule rows are restricted to this query's guide, so entries saved for other
        // guides never match.
        Set<Long> added = getMyScheduleEventIds(myScheduleItemDao, guideId);
        List<GuideEvent> events = new ArrayList<>();
        for (GuideEvent event : eventDao.queryBuilder().orderAsc(GuideEventDao.Properties.StartTime).list()) {
            if (added.contains(event.getId()) && isOnDay(event, date, hourOffset)) {
                events.add(event);
            }
        }
        return events;
    }

    public static Set<Long> getMyScheduleEventIds(MyScheduleItemDao myScheduleItemDao, int guideId) {
        Set<Long> ids = new HashSet<>();
        for (MyScheduleItem item : myScheduleItemDao.queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(guideId)).list()) {
            ids.add(item.getEventId());
        }
        return ids;
    }

    /** All sessions in start-time order, or those of the tracks when tracks are given. */
    public static List<GuideEvent> inTracks(GuideEventDao eventDao, GuideEventTrackDao eventTrackDao, long[] tracks) {
        List<GuideEvent> events = eventDao.queryBuilder().orderAsc(GuideEventDao.Properties.StartTime).list();
        // A null or empty filter means no filtering, not an empty result.
        if (tracks == null || tracks.length == 0) {
            return events;
        }
        // The ids are boxed into a list to build the IN condition.
        List<Long> trackIds = new ArrayList<>();
        for (long track : tracks) {
            trackIds.add(track);
        }
        // The ids go into a set, so a session listed under several selected tracks still appears
        // only once. It keeps its place in start-time order because the loop below walks the
        // ordered session list.
        Set<Long> eventIds = new HashSet<>();
        for (GuideEventTrack eventTrack : eventTrackDao.queryBuilder()
                .where(GuideEventTrackDao.Properties.TrackId.in(trackIds)).list()) {
            eventIds.add(eventTrack.getEventId());
        }
        List<GuideEvent> result = new ArrayList<>();
        for (GuideEvent event : events) {
            if (eventIds.contains(event.getId())) {
                result.add(event);
            }
        }
        return result;
    }

    /** Whether the session is held on the schedule day: from its start day to its end day. */
    public static boolean isOnDay(GuideEvent event, LocalDate date, int hourOffset) {
        // Example: a session whose start schedule day is the 3rd and whose end day is the 5th
        // matches the 3rd, 4th and 5th. A single-day session matches only its start day, because
        // end then equals start.
        LocalDate start = ScheduleUtil.getScheduleDay(event.getLocalStartTime(), hourOffset);
        LocalDate end = ScheduleUtil.isMultiDayEvent(hourOffset, event) ? ScheduleUtil.getEndDay(hourOffset, event) : start;
        return !date.isBefore(start) && !date.isAfter(end);
    }
}
