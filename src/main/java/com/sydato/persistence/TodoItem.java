package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An item of a to-do list.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "TODO_ITEM")
public class TodoItem {

    /**
     * The key is a String the caller supplies, not a SQLite row number, so it has to be set before
     * the item is inserted.
     */
    @Id
    private String id;
    private String todoListId;
    /**
     * Boxed so that an item can hold no value: null is written as SQL NULL, and true and false are
     * written as 1 and 0.
     */
    private Boolean completed;
    private Long lastUpdated;
    private Integer syncStatus;

    public TodoItem() {
    }

    public TodoItem(String id, String todoListId, Boolean completed, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.todoListId = todoListId;
        this.completed = completed;
        this.lastUpdated = lastUpdated;
        this.syncStatus = syncStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTodoListId() {
        return todoListId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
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
