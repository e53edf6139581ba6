package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The text of a to-do item.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "TODO_ITEM_CONTENT")
public class TodoItemContent {

    /**
     * The key is a caller-supplied string and is not generated on insert, so id must be set before
     * saving. A null id leaves the entity without a key.
     */
    @Id
    private String id;
    private String todoItemId;
    private String text;
    private Long lastUpdated;
    private Integer syncStatus;

    public TodoItemContent() {
    }

    public TodoItemContent(String id, String todoItemId, String text, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.todoItemId = todoItemId;
        this.text = text;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
