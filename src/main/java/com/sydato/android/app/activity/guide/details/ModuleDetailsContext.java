/*
 * Adapts a persisted Details module to DetailsContext: the id, image, title, rating flag,
 * description and links all come straight from the module. The public module field lets callers
 * such as DetailsLayout.addShareButton reach the underlying record.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.details.Details;

public abstract class ModuleDetailsContext extends DetailsContext {
    public final Details module;

    public ModuleDetailsContext(Context baseContext, Guide guide, Details module) {
        super(baseContext, guide);
        this.module = module;
    }

    @Override
    public long getId() {
        return module.getId();
    }

    @Override
    public String getImage() {
        return module.getImageString();
    }

    @Override
    public String getTitle() {
        return module.getName();
    }

    @Override
    public boolean isRatingEnabled() {
        // Rating is allowed per module, and RatingView shows or hides itself from this flag.
        return module.getAllowRating();
    }

    @Override
    public String getDescription() {
        return module.getDescription();
    }

    @Override
    public String getLinks() {
        return module.getLinkString();
    }
}
