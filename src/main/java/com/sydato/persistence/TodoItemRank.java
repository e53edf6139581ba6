package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The position of a to-do item in its list.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "TODO_ITEM_RANK")
public class TodoItemRank {

    /**
     * A String key supplied by the caller. The DAO never replaces it with a SQLite row id.
     */
    @Id
    private String id;
    private String todoItemId;
    /**
     * A boxed Integer, so a rank can be absent and stored as NULL. Nothing here bounds the value
     * or makes it unique within a list.
     */
    private Integer rank;
    private Long lastUpdated;
    private Integer syncStatus;

    public TodoItemRank() {
    }

    public TodoItemRank(String id, String todoItemId, Integer rank, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.todoItemId = todoItemId;
        this.rank = rank;
        this.lastUpdated = lastUpdated;
        this.syncStatus = syncStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTodoItemId() {
        return todoItemId;
    }

    public void setTodoItemId(String todoItemId) {
        this.todoItemId = todoItemId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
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
