package com.sydato.persistence.migration;

import com.sydato.persistence.Task;
import com.sydato.persistence.TodoItem;
import com.sydato.persistence.TodoItemContent;
import com.sydato.persistence.TodoItemRank;
import com.sydato.persistence.TodoList;
import com.sydato.persistence.TodoListDetails;
import com.sydato.sync.syncables.TimestampProvider;

/**
 * Turns one legacy task into a to-do list of the task's guide, named by the task's title, holding
 * one item with the task's text and completion.
 */
public class TaskMigration {

    private final Task task;
    private final GuideProvider guideProvider;
    private final int detailOrder;
    private final int syncStatus;
    private final long timestamp;
    private final String listId;
    private final String itemId;
    private final GUIDGenerator guidGenerator;

    /**
     * @param detailOrder the list's place among the migrated lists
     * @param syncStatus  the rows' sync status (1: waiting to be synced up)
     */
    public TaskMigration(Task task, GuideProvider guideProvider, TimestampProvider timestampProvider,
                         GUIDGenerator guidGenerator, int detailOrder, int syncStatus) {
        this.task = task;
        this.guideProvider = guideProvider;
        this.detailOrder = detailOrder;
        this.syncStatus = syncStatus;
        this.guidGenerator = guidGenerator;
        // The timestamp and both ids are fixed here. Every row of one migration therefore points
        // to the same list and item and carries the same timestamp.
        timestamp = timestampProvider.getTimestamp();
        listId = guidGenerator.generateGUID();
        itemId = guidGenerator.generateGUID();
    }

    public TodoList toTodoList() {
        return new TodoList(listId, (long) guideProvider.getGuideId(), timestamp, syncStatus);
    }

    public TodoListDetails toTodoListDetails() {
        // The details, content and rank ids are drawn anew on every call, so calling one method
        // twice gives two rows with different ids.
        return new TodoListDetails(guidGenerator.generateGUID(), listId, task.getTitle(), detailOrder, timestamp, syncStatus);
    }

    public TodoItem toTodoItem() {
        // A null completion counts as not completed.
        return new TodoItem(itemId, listId, Boolean.TRUE.equals(task.getCompleted()), timestamp, syncStatus);
    }

    public TodoItemContent toTodoItemContent() {
        return new TodoItemContent(guidGenerator.generateGUID(), itemId, task.getText(), timestamp, syncStatus);
    }

    public TodoItemRank toTodoItemRank() {
        // Rank 0, since the item is the list's only one.
        return new TodoItemRank(guidGenerator.generateGUID(), itemId, 0, timestamp, syncStatus);
    }
}
