package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A module entry of a guide's menu; purpose names the module (e.g. "Schedule", "Attendees") and
 * url what it opens (a web page, a feed). Read from the guide's own guide.db.
 */
@Entity(nameInDb = "guidebook_menuitem", createInDb = false)
public class GuideMenuItem {

    @Id
    private Long id;
    private String name;
    private String purpose;
    private String url;

    /**
     * This no-arg constructor lets an instance be filled through the setters, as the DAO's
     * refreshing readEntity does.
     */
    public GuideMenuItem() {
    }

    public GuideMenuItem(Long id, String name, String purpose, String url) {
        this.id = id;
        this.name = name;
        this.purpose = purpose;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The name, as the guide's menu shows it. */
    @Override
    public String toString() {
        // Returns null when the name column was NULL, so a list showing it gets a null label.
        return name;
    }
}
