/*
 * Feeds a details page from the guide record itself. Id, image, name and description come from the
 * guide, while links are null and rating is off.
 */
package com.sydato.android.app.activity.guide.details.guide;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.persistence.guide.Guide;

/**
 * Details of the guide itself. Type "guide"; a guide is not rated.
 */
public class GuideDetailsContext extends DetailsContext {

    public GuideDetailsContext(Context base, Guide guide) {
        super(base, guide);
    }

    @Override
    public long getId() {
        return guide.getId();
    }

    @Override
    public String getImage() {
        return guide.getImage();
    }

    @Override
    public String getTitle() {
        return guide.getName();
    }

    @Override
    public boolean isRatingEnabled() {
        return false;
    }

    @Override
    public String getDescription() {
        return guide.getDescription();
    }

    @Override
    public String getLinks() {
        return null;
    }

    @Override
    public String getType() {
        // Only layout elements whose type attribute lists "guide", and whose exclude attribute
        // does not, appear on this page.
        return "guide";
    }
}
