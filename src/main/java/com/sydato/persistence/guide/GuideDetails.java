package com.sydato.persistence.guide;

import com.sydato.models.Subspace;

import java.util.Date;

/**
 * What the guide details screens show of a guide, whether installed or listed by the API.
 */
public interface GuideDetails {
    String getProductIdentifier();

    String getName();

    Venue getVenue();

    Date getStartDate();

    Date getEndDate();

    Long getOwnerId();

    Subspace getSpace();

    /**
     * These three are primitive, so every implementation has to return a value even when its
     * source has none.
     */
    boolean isInviteOnly();

    boolean isLoginRequired();

    boolean isPreview();

    String getDescriptionHtml();
}
