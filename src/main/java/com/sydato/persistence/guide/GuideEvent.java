package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.joda.time.LocalDateTime;

/**
 * A session of a guide's schedule, read from the guide's own guide.db. startTime is the local time
 * in the guide's time zone (yyyy-MM-ddTHH:mm:ss).
 */
@Entity(nameInDb = "guidebook_event", createInDb = false)
public class GuideEvent {

    @Id
    private Long id;
    private String startTime;

    public GuideEvent() {
    }

    public GuideEvent(Long id, String startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getLocalStartTime() {
        return startTime != null ? LocalDateTime.parse(startTime) : null;
    }

}
