/*
 * Holds one row of the "tasks" table: an id, a product identifier, a title, a text and a completed
 * flag, with plain accessors. createInDb = false keeps this table out of table creation, and
 * TaskDao offers dropTable but no createTable. Rows therefore exist only in databases that already
 * have the table.
 */
package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A legacy to-do of a guide, from the table that the sync tables replace.
 */
@Entity(nameInDb = "tasks", createInDb = false)
public class Task {

    /**
     * Maps to the "_id" column, the key TaskDao reads and writes.
     */
    @Id
    private Long id;
    private String productIdentifier;
    private String title;
    private String text;
    /**
     * Boxed, so a NULL column stays null rather than becoming false.
     */
    private Boolean completed;

    public Task() {
    }

    /**
     * Argument order follows the column order that TaskDao.readEntity reads.
     */
    public Task(Long id, String productIdentifier, String title, String text, Boolean completed) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.title = title;
        this.text = text;
        this.completed = completed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }
}
