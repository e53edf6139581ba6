package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The name and display order of a to-do list.
 * lastUpdated is the TimestampProvider time of the last local change; syncStatus 1 marks a row
 * waiting to be synced up.
 */
@Entity(nameInDb = "TODO_LIST_DETAILS")
public class TodoListDetails {

    @Id
    private String id;
    private String todoListId;
    private String name;
    /**
     * A boxed Integer, so the position can be null and is stored as NULL. The class does not keep
     * values unique or contiguous.
     */
    private Integer detailOrder;
    private Long lastUpdated;
    private Integer syncStatus;

    public TodoListDetails() {
    }

    public TodoListDetails(String id, String todoListId, String name, Integer detailOrder, Long lastUpdated, Integer syncStatus) {
        this.id = id;
        this.todoListId = todoListId;
        this.name = name;
        this.detailOrder = detailOrder;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDetailOrder() {
        return detailOrder;
    }

    public void setDetailOrder(Integer detailOrder) {
        this.detailOrder = detailOrder;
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
