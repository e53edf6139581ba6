package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A guide event in the user's schedule, one row per guide and event; prior is the reminder's
 * offset in minutes before the event starts.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "MY_SCHEDULE_ITEM")
public class MyScheduleItem {

    /**
     * Null until inserted; the DAO then sets it to the new row id.
     */
    @Id
    private Long id;
    private Long guideId;
    private Long eventId;
    /**
     * Null counts as 0 minutes in isReminderInFuture, so the reminder falls at the start.
     */
    private Integer prior;
    /**
     * The sync compares it with IS, so a null here still matches a null in the row.
     */
    private Long lastUpdated;
    /**
     * Only rows equal to 1 are picked up for sync; a null status is never sent.
     */
    private Integer syncStatus;

    public MyScheduleItem() {
    }

    public MyScheduleItem(Long id, Long guideId, Long eventId, Integer prior, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.guideId = guideId;
        this.eventId = eventId;
        this.prior = prior;
        this.lastUpdated = lastUpdated;
        this.syncStatus = syncStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGuideId() {
        return guideId;
    }

    public void setGuideId(Long guideId) {
        this.guideId = guideId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Integer getPrior() {
        return prior;
    }

    public void setPrior(Integer prior) {
        this.prior = prior;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }
}
