package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A track of the guide's schedule; sessions belong to tracks through guidebook_event_tracks.
 * hexValue is the track's colour, e.g. "#3F51B5".
 */
@Entity(nameInDb = "guidebook_track", createInDb = false)
public class GuideTrack {

    /**
     * With createInDb = false, greenDAO does not create the table; it must already exist in the
     * database it is read from.
     */
    @Id
    private Long id;
    private String name;
    private String hexValue;

    public GuideTrack(Long id, String name, String hexValue) {
        this.id = id;
        this.name = name;
        this.hexValue = hexValue;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHexValue() {
        return hexValue;
    }
}
