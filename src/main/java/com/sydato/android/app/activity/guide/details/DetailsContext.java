package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.sydato.android.controller.Pin;
import com.sydato.persistence.guide.Guide;

import java.util.List;

/**
 * The Context of every view of a details page: the activity, plus the item the page shows.
 * getType names the item's types ("a|b" for several); a details layout keeps an element whose
 * "type" attribute is one of them and whose "exclude" attribute is none of them.
 */
public abstract class DetailsContext extends ContextWrapper {
    /**
     * The guide the item belongs to, giving its ids and product identifier.
     */
    public final Guide guide;

    public DetailsContext(Context base, Guide guide) {
        super(base);
        this.guide = guide;
    }

    public abstract long getId();

    public abstract String getImage();

    public abstract String getTitle();

    public abstract boolean isRatingEnabled();

    public abstract String getDescription();

    public abstract String getLinks();

    /**
     * Alternatives are joined with "|", e.g. "event|limited".
     */
    public abstract String getType();

    /** The item's place, or null when it has none. */
    public String getLocation() {
        return null;
    }

    /** The item's places on the guide's map; none (null) in this build, which has no guide map. */
    public List<Pin> getPins() {
        return null;
    }

    /** An inflater whose views get this context as their Context. */
    public LayoutInflater wrap(LayoutInflater inflater) {
        // Views inflated through the clone get this object as their Context. They can then cast
        // getContext() to DetailsContext, as DetailsSummaryView does.
        return inflater.cloneInContext(this);
    }
}
