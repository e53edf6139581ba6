/*
 * Holds everything a schedule list row shows, for either a guide event or an ad hoc item, as built
 * by ScheduleRowDataFactory. Identity, times, title, track colours and header are final, while the
 * alarm text, connection count, limited data, flags and location can be reassigned after
 * construction.
 */
package com.sydato.android.model;

import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.guide.GuideEvent;

import java.util.Date;
import java.util.List;

public class ScheduleRowData {

    public final int guideId;
    public final long eventId;
    /**
     * Ad hoc items always get Integer.MAX_VALUE here.
     */
    public final int rank;
    public final String eventTitleString;
    public final Date startDate;
    public final Date endDate;
    public final String eventStartTimeString;
    public final String eventEndTimeString;
    /**
     * Null or empty means no alarm, which is how hasAlarm decides.
     */
    public String alarmString;
    /**
     * Null for ad hoc items.
     */
    public final List<Integer> trackColorsList;
    public final String headerTextString;
    /**
     * In simple-time mode the factory puts the day of the month here, for example 5 for the 5th.
     */
    public final long headerId;
    /**
     * Empty when no attendees are connected.
     */
    public String connectionsCount;
    /**
     * Null for ad hoc items.
     */
    public EventLimitedData eventLimitedData;
    public boolean isAdded;
    public boolean allDay;
    public boolean allowAdd;
    public String locationText;
    public boolean isPresetSchedule;
    /**
     * The factory sets guideEvent only when this is false and adHocScheduleItem only when it is
     * true.
     */
    public boolean isAdHocEvent;
    public GuideEvent guideEvent;
    public AdHocScheduleItem adHocScheduleItem;

    public ScheduleRowData(int guideId, long eventId, int rank, String eventTitleString, Date startDate, Date endDate,
                           String eventStartTimeString, String eventEndTimeString, String alarmString,
                           List<Integer> trackColorsList, String headerTextString, long headerId, String connectionsCount,
                           EventLimitedData eventLimitedData, boolean isAdded, boolean allDay,
                           boolean allowAdd, String locationText, boolean isPresetSchedule, boolean isAdHocEvent,
                           GuideEvent guideEvent, AdHocScheduleItem adHocScheduleItem) {
        this.guideId = guideId;
        this.eventId = eventId;
        this.rank = rank;
        this.eventTitleString = eventTitleString;
        this.startDate = startDate;
        this.endDate = endDate;
        this.eventStartTimeString = eventStartTimeString;
        this.eventEndTimeString = eventEndTimeString;
        this.alarmString = alarmString;
        this.trackColorsList = trackColorsList;
        this.headerTextString = headerTextString;
        this.headerId = headerId;
        this.connectionsCount = connectionsCount;
        this.eventLimitedData = eventLimitedData;
        this.isAdded = isAdded;
        this.allDay = allDay;
        this.allowAdd = allowAdd;
        this.locationText = locationText;
        this.isPresetSchedule = isPresetSchedule;
        this.isAdHocEvent = isAdHocEvent;
        this.guideEvent = guideEvent;
        this.adHocScheduleItem = adHocScheduleItem;
    }

    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }

}
