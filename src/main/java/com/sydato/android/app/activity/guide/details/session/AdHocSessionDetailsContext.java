package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuideEvent;

/**
 * Details of an item the user put in their own schedule. Types "event" and "adhoc"; such an item
 * is not rated.
 */
public class AdHocSessionDetailsContext extends SessionDetailsContext {

    public AdHocSessionDetailsContext(Context base, Guide guide, GuideEvent session) {
        super(base, guide, session);
    }

    @Override
    public boolean isRatingEnabled() {
        return false;
    }

    @Override
    public String getType() {
        // Keeps elements typed "event" or "adhoc". An element excluding either one is left off
        // these pages.
        return "event|adhoc";
    }
}
