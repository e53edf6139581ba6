/*
 * Holds one user-made schedule entry of a guide. All values come in once through the constructor,
 * and the class has no setters. The constructor's parameters follow the column order of the
 * AD_HOC_SCHEDULE_ITEM table that DaoMaster creates. getInterval turns the two Date instants into
 * a Joda Interval in epoch milliseconds.
 */
package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.joda.time.Interval;

import java.util.Date;

/**
 * An item the user put in their own schedule of a guide; its times are instants, and
 * reminderMinutesBefore is null when no reminder is set.
 */
@Entity(nameInDb = "AD_HOC_SCHEDULE_ITEM")
public class AdHocScheduleItem {

    @Id
    private Long id;
    private int guideId;
    private String title;
    private Date startTime;
    private Date endTime;
    private boolean allDay;
    private Integer reminderMinutesBefore;
    private String locationName;
    private String locationAddress;

    public AdHocScheduleItem(Long id, int guideId, String title, Date startTime, Date endTime, boolean allDay,
                             Integer reminderMinutesBefore, String locationName, String locationAddress) {
        this.id = id;
        this.guideId = guideId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.reminderMinutesBefore = reminderMinutesBefore;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
    }

    public Long getId() {
        return id;
    }

    public int getGuideId() {
        return guideId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this item;
     * the same holds for getEndTime.
     */
    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public Integer getReminderMinutesBefore() {
        return reminderMinutesBefore;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    /**
     * Both times must be non-null or getTime throws a NullPointerException, and the START_TIME and
     * END_TIME columns allow NULL. Joda rejects an end before the start with
     * IllegalArgumentException, and equal times give a zero-length interval. For example, 10:00 to
     * 11:30 on one day spans 5,400,000 ms.
     */
    public Interval getInterval() {
        return new Interval(startTime.getTime(), endTime.getTime());
    }
}
