package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A module entry of a guide's menu; purpose names the module (e.g. "Schedule", "Attendees").
 * Read from the guide's own guide.db.
 */
@Entity(nameInDb = "guidebook_menuitem", createInDb = false)
public class GuideMenuItem {

    @Id
    private Long id;
    private String name;
    private String purpose;

    public GuideMenuItem() {
    }

    public GuideMenuItem(Long id, String name, String purpose) {
        this.id = id;
        this.name = name;
        this.purpose = purpose;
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
}
