package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A place of the guide (a room, a hall); Serializable so a map selection can carry it.
 */
@Entity(nameInDb = "guidebook_location", createInDb = false)
public class GuideLocation implements Serializable {

    @Id
    private Long id;
    /**
     * name is null when the name column is NULL; the DAO passes it through unchanged.
     */
    private String name;

    public GuideLocation(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
