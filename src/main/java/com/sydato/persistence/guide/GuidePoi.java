/*
 * Holds one point of interest read from the guide database and exposes it through the Details
 * interface. Every value is fixed at construction, and there are no setters.
 */
package com.sydato.persistence.guide;

import com.sydato.persistence.guide.details.Details;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A point of interest of the guide (an exhibitor, a sight), read from the guide's own guide.db.
 */
@Entity(nameInDb = "guidebook_poi", createInDb = false)
public class GuidePoi implements Details {

    @Id
    private Long id;
    /**
     * A primitive int, so a POI always has some guide id; the DAO reads it without a null check.
     */
    private int guideId;
    private String name;
    private String description;
    private String image;
    private String linkString;
    /**
     * A primitive flag, which the DAO sets from a nonzero integer column.
     */
    private boolean allowRating;
    /**
     * Exposed by getLocationString, which is not one of the Details overrides.
     */
    private String locationString;

    public GuidePoi(Long id, int guideId, String name, String description, String image, String linkString,
                    boolean allowRating, String locationString) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.linkString = linkString;
        this.allowRating = allowRating;
        this.locationString = locationString;
    }

    @Override
    public int getType() {
        // A fixed type code that is not read from the database, so every POI reports the same
        // value.
        return 2;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int getGuideId() {
        return guideId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageString() {
        return image;
    }

    @Override
    public String getLinkString() {
        return linkString;
    }

    @Override
    public boolean getAllowRating() {
        return allowRating;
    }

    public String getLocationString() {
        return locationString;
    }

    /** The name, as a list of places shows it. */
    @Override
    public String toString() {
        return name;
    }
}
