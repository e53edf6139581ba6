package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Links a location to an item of the guide (objectType names the item's kind, e.g. "event").
 */
@Entity(nameInDb = "guidebook_locationmetadata", createInDb = false)
public class GuideLocationMetadata {

    @Id
    private Long id;
    /**
     * Holds a GuideLocation id. objectType and objectId together name the linked item, so objectId
     * alone can match items of different kinds.
     */
    private Long locationId;
    private String objectType;
    private Long objectId;

    public GuideLocationMetadata(Long id, Long locationId, String objectType, Long objectId) {
        this.id = id;
        this.locationId = locationId;
        this.objectType = objectType;
        this.objectId = objectId;
    }

    public Long getId() {
        return id;
    }

    public String getObjectType() {
        return objectType;
    }

    public Long getObjectId() {
        return objectId;
    }
}
