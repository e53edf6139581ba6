package com.sydato.persistence.guide;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A tour of a guide, the parent of its stops and media tracks.
 * Read from the guide's own guide.db.
 */
@Entity(nameInDb = "guidebook_tour", createInDb = false)
public class GuideTour {

    @Id
    private Long id;

    /**
     * This no-arg constructor allows filling through setId, as the DAO's refreshing readEntity
     * does.
     */
    public GuideTour() {
    }

    public GuideTour(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
