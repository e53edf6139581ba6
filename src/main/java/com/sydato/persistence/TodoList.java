package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A to-do list of a guide.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "TODO_LIST")
public class TodoList {

    /**
     * The key is a caller-supplied string and is not generated on insert, so id must be set before
     * saving.
     */
    @Id
    private String id;
    private Long guideId;
    private Long lastUpdated;
    private Integer syncStatus;

    public TodoList() {
    }

    public TodoList(String id, Long guideId, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.guideId = guideId;
        this.lastUpdated = lastUpdated;
        this.syncStatus = syncStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getGuideId() {
        return guideId;
    }

    public void setGuideId(Long guideId) {
        this.guideId = guideId;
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
