package com.sydato.persistence.guide.details;

/**
 * What a details page shows of a guide's item (a session or a point of interest).
 */
public interface Details {
    /** 1 for a session, 2 for a point of interest. */
    int getType();

    Long getId();

    /**
     * The id of the guide the item belongs to; getId() is the item's own id.
     */
    int getGuideId();

    String getName();

    String getImageString();

    String getDescription();

    String getLinkString();

    boolean getAllowRating();
}
