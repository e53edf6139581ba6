/*
 * Maps one row of the legacy myalerts table. The no-argument constructor and the setters let the
 * DAO refill an existing instance in place, and the full constructor builds a new one from a
 * cursor row.
 */
package com.sydato.persistence;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A legacy reminder for a guide event; alertTime is the local time (yyyy-MM-ddTHH:mm:ss) in the
 * guide's time zone at which it fires.
 */
@Entity(nameInDb = "myalerts", createInDb = false)
public class Alert {

    /**
     * A null id means the row was never inserted; after an insert AlertDao writes the new row id
     * back through setId.
     */
    @Id
    private Long id;
    private String productIdentifier;
    /**
     * Stored in the column named eventId, not eventIdString.
     */
    private String eventIdString;
    private String alertTime;

    public Alert() {
    }

    public Alert(Long id, String productIdentifier, String eventIdString, String alertTime) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.eventIdString = eventIdString;
        this.alertTime = alertTime;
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

    public String getEventIdString() {
        return eventIdString;
    }

    public void setEventIdString(String eventIdString) {
        this.eventIdString = eventIdString;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }
}
