/*
 * Works out which row of a schedule list to treat as "now" so that the caller can jump to it.
 * calculate() returns -1 for an empty list; otherwise doCalculation() walks the rows in order,
 * collects rows whose time interval contains the current time, and records the first row that
 * starts later. consumeNowPosition() then picks the ongoing row with the latest start, else that
 * upcoming row, else 0. It resets the shared fields afterwards, so the same instance can be
 * calculated again.
 */
package com.sydato.android.util;

import com.sydato.android.model.ScheduleRowData;
import com.sydato.persistence.guide.GuideEvent;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

public class NowPositionCalculator {

    private final List<ScheduleRowData>                 items;
    private final DateTimeZone                          dateTimeZone;
    /**
     * Ordered by NowCandidate.compareTo, so the first element is the ongoing row with the latest
     * start. Candidates with equal start times compare as equal, so only the first such row added
     * is kept.
     */
    private final Set<NowCandidate>                     happeningNowPositions = new TreeSet<>();

    /**
     * Null means no upcoming row was found before the loop ended.
     */
    private Integer                                     happeningLaterPosition;

    public NowPositionCalculator(List<ScheduleRowData> items, DateTimeZone dateTimeZone) {
        this.items = items;
        this.dateTimeZone = dateTimeZone;
    }

    public int calculate() {

        if (items.size() == 0) {
            return -1;
        }

        doCalculation();

        return consumeNowPosition();

    }

    /**
     * Fills happeningNowPositions and happeningLaterPosition, which consumeNowPosition() reads and
     * then clears.
     */
    private void doCalculation() {

        Interval interval;

        // Keeps the device clock's field values but places them in dateTimeZone, so 14:00 on the
        // device is read as 14:00 in the schedule's zone.
        DateTime currentTime = DateTime.now().withZoneRetainFields(dateTimeZone);

        for (int rowPosition = 0; rowPosition < items.size(); rowPosition++) {

            ScheduleRowData rowData = items.get(rowPosition);

            // Rows with header id -2 carry no schedule item
            if (rowData.headerId == -2L) {
                continue;
            }

            // Create proper interval for this item
            if (rowData.isAdHocEvent) {
                interval = rowData.adHocScheduleItem.getInterval();
            } else {
                GuideEvent guideEvent = rowData.guideEvent;
                if (guideEvent.getInterval() == null ) {
                    // The guide event's interval is built once, on first use, and is cached on the
                    // event for later calls.
                    guideEvent.setInterval(dateTimeZone);
                }
                interval = guideEvent.getInterval();
            }

            // Add ongoing items to list of candidates
            if (interval.contains(currentTime)) {
                happeningNowPositions.add(new NowCandidate(rowPosition, interval.getStart()));
            } else if (interval.isAfter(currentTime)) {
                // Remember the first upcoming item and stop looking
                happeningLaterPosition = rowPosition;
                // Rows after the first upcoming item are never examined, even if one of them is
                // ongoing.
                break;
            }

        }

    }

    private int consumeNowPosition() {

        int nowPosition;

        if (!happeningNowPositions.isEmpty()) {
            // Example: at 10:45, rows starting 10:00 and 10:30 are both ongoing, and the 10:30 row
            // is returned.
            nowPosition = happeningNowPositions.iterator().next().position;
        } else if (happeningLaterPosition != null) {
            nowPosition = happeningLaterPosition;
        } else {
            nowPosition = 0;
        }

        happeningNowPositions.clear();
        happeningLaterPosition = null;

        return nowPosition;

    }

    private static class NowCandidate implements Comparable<NowCandidate> {

        private final int position;
        private final DateTime startTime;

        private NowCandidate(int position, DateTime startTime) {
            this.position = position;
            this.startTime = startTime;
        }

        /**
         * Reversed comparison, so a later start sorts first.
         */
        @Override
        public int compareTo(NowCandidate other) {
            return other.startTime.compareTo(startTime);
        }

    }

}
