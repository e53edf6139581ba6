package com.sydato.persistence.migration;

import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.sync.syncables.TimestampProvider;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

/**
 * Turns a legacy alert of a guide event into the event's My Schedule row, whose reminder comes
 * as many minutes before the start as the alert did.
 */
public class MyScheduleItemCreator {

    private final String alertTime;
    private final GuideEvent event;
    private final GuideProvider guideProvider;
    private final TimestampProvider timestampProvider;
    private final int syncStatus;

    /**
     * @param alertTime  the local time the alert fires at, in the guide's time zone
     * @param syncStatus the row's sync status (1: waiting to be synced up)
     */
    public MyScheduleItemCreator(String alertTime, GuideEvent event, GuideProvider guideProvider,
                                 TimestampProvider timestampProvider, int syncStatus) {
        this.alertTime = alertTime;
        this.event = event;
        this.guideProvider = guideProvider;
        this.timestampProvider = timestampProvider;
        this.syncStatus = syncStatus;
    }

    public MyScheduleItem toMyScheduleItem() {
        // The minutes from the alert to the start: an alert at 09:45 for a 10:00 start gives 15.
        // An alert after the start gives a negative number. Text that is not an ISO local
        // date-time makes parse throw IllegalArgumentException.
        int prior = Minutes.minutesBetween(LocalDateTime.parse(alertTime), event.getLocalStartTime()).getMinutes();
        return new MyScheduleItem(null, (long) guideProvider.getGuideId(), event.getId(), prior,
                timestampProvider.getTimestamp(), syncStatus);
    }
}
