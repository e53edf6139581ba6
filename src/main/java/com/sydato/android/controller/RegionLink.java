package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideLocationMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A link from a map region to a session held there; Serializable so a region selection can carry
 * it.
 */
public class RegionLink implements Serializable {

    /**
     * The only object type that becomes a link.
     */
    public static final String TYPE_EVENT = "event";

    private final long eventId;
    private final String title;

    private RegionLink(long eventId, String title) {
        this.eventId = eventId;
        this.title = title;
    }

    /**
     * The links of the metadata whose item is in the guide, in the metadata's order; items of other
     * kinds are left out.
     */
    public static ArrayList<RegionLink> get(List<GuideLocationMetadata> metadata, DaoSession daoSession, Context context) {
        ArrayList<RegionLink> links = new ArrayList<>();
        for (GuideLocationMetadata item : metadata) {
            if (TYPE_EVENT.equals(item.getObjectType())) {
                // An event missing from the guide's database is left out.
                GuideEvent event = daoSession.getGuideEventDao().load(item.getObjectId());
                if (event != null) {
                    // Only the id and name are kept, so the link stays serializable.
                    links.add(new RegionLink(event.getId(), event.getName()));
                }
            }
        }
        return links;
    }

    public void open(int guideId, Context context) {
        // false because links lead to guide sessions, never to own items. No NEW_TASK flag is
        // added, so context should be an activity.
        context.startActivity(EventDetailsActivity.getIntent(context, guideId, eventId, false));
    }

    public String getTitle() {
        return title;
    }

    /** The headers the link is listed under. */
    public Iterable<String> getHeaders(Context context) {
        // Every link is listed under Sessions.
        return Collections.singletonList(context.getString(R.string.SESSIONS));
    }
}
