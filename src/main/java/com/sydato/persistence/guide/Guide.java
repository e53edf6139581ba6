package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The guide itself, as its own guide.db describes it (the one row of guidebook_guide); not the
 * installed guide of the guide set (guideset.guide.Guide).
 */
@Entity(nameInDb = "guidebook_guide", createInDb = false)
public class Guide {

    /**
     * Key column "id"; GuideDao reads it at offset 0.
     */
    @Id
    private Long id;
    private String productIdentifier;
    private String name;
    private String description;
    private String image;
    /**
     * Read from column owner_id, the only column whose name differs from the field's.
     */
    private Long ownerId;

    /**
     * Parameters follow the column order of GuideDao.Properties. There are no setters, so a Guide
     * only changes by reading it again.
     */
    public Guide(Long id, String productIdentifier, String name, String description, String image, Long ownerId) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.description = description;
        this.image = image;
        this.ownerId = ownerId;
    }

    public Long getId() {
        return id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Long getOwnerId() {
        return ownerId;
    }
}
