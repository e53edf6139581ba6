/*
 * Both queries go through getDays. It walks a list of events, skips those outside an optional id
 * set, and adds every schedule day each event covers to a TreeSet, so the days come back sorted
 * and without duplicates. getAll draws on the events of the given tracks, and getAttending draws
 * on all events, narrowed to the My Schedule ids when attending. The hour offset is passed to
 * ScheduleUtil for every day it computes.
 */
package com.sydato.android.schedule.util;

import android.content.Context;

import com.sydato.android.network.EventsForDateQuery;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.persistence.guide.GuideEventTrackDao;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.LocalDate;

/**
 * The schedule days (in order) on which the guide holds sessions, optionally of given tracks
 * or in My Schedule only.
 */
public class DatesWithEventsQuery {

    private final Context context;
    private final int guideId;
    private final int hourOffset;
    private final long[] trackIds;

    public DatesWithEventsQuery(Context context, int guideId, int hourOffset, long[] trackIds) {
        this.context = context;
        this.guideId = guideId;
        this.hourOffset = hourOffset;
        this.trackIds = trackIds;
    }

    public Set<LocalDate> getAll(GuideEventDao eventDao, GuideEventTrackDao eventTrackDao) {
        return getDays(EventsForDateQuery.inTracks(eventDao, eventTrackDao, trackIds), null);
    }

    /** With isAttending, the days of My Schedule: its sessions' and the user's own items'. */
    public Set<LocalDate> getAttending(GuideEventDao eventDao, MyScheduleItemDao myScheduleItemDao, int guideId,
                                       boolean isAttending) {
        // The guideId parameter, not the field, picks the My Schedule ids and the own items.
        // Without isAttending, every event the DAO returns counts, with no track filter and no own
        // items.
        Set<LocalDate> days = getDays(eventDao.queryBuilder().list(),
                isAttending ? EventsForDateQuery.getMyScheduleEventIds(myScheduleItemDao, guideId) : null);
        if (isAttending) {
            for (AdHocScheduleItem item : ScheduleUtil.getAdHocScheduleItems(context, guideId)) {
                // Each own item adds only the day it starts on, whereas a session's whole span is
                // filled in.
                days.add(ScheduleUtil.getScheduleDay(item, hourOffset));
            }
        }
        return days;
    }

    private Set<LocalDate> getDays(List<GuideEvent> events, Set<Long> onlyIds) {
        Set<LocalDate> days = new TreeSet<>();
        for (GuideEvent event : events) {
            // A null set means no filter, but an empty set skips every event.
            if (onlyIds != null && !onlyIds.contains(event.getId())) {
                continue;
            }
            LocalDate day = ScheduleUtil.getScheduleDay(event.getLocalStartTime(), hourOffset);
            // A single-day event gets an end equal to its first day, so the loop below adds just
            // one day.
            LocalDate end = ScheduleUtil.isMultiDayEvent(hourOffset, event) ? ScheduleUtil.getEndDay(hourOffset, event) : day;
            // The walk includes both ends: an event from the 3rd to the 5th adds the 3rd, the 4th
            // and the 5th.
            for (; !day.isAfter(end); day = day.plusDays(1)) {
                days.add(day);
            }
        }
        return days;
    }
}
