package com.sydato.android.model;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

import com.sydato.android.app.activity.MultipleLinksActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideLocation;
import com.sydato.persistence.guide.GuideLocationMetadata;
import com.sydato.persistence.guide.GuideLocationMetadataDao;
import com.sydato.persistence.guide.GuideRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The regions's location and its resolved links; Serializable so it can be passed to
 * MultipleLinksActivity as an intent extra.
 */
public class RegionSelection implements Serializable {

    public final GuideLocation location;
    public final ArrayList<RegionLink> links;

    public RegionSelection(GuideRegion region, DaoSession daoSession, Context context) {
        this.location = region.getGuideLocation();
        this.links = RegionLink.get(getMetadata(location, daoSession.getGuideLocationMetadataDao()), daoSession, context);
    }

    /**
     * Opens the appropriate resource for the user to select from.
     *
     * @param guideId The ID of the guide owning the resources.
     * @param context The current context. (Do not use application context.)
     */
    public void open(int guideId, Context context) {
        // One link opens directly; several open a chooser; no links does nothing.
        if (links.size() == 1) {
            links.get(0).open(guideId, context);
        } else if (links.size() > 1) {
            Intent intent = new Intent(context, MultipleLinksActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            // Serializes this whole object, so its fields, including the location and links, must
            // be serializable.
            intent.putExtra("selection", this);
            context.startActivity(intent);
        }
    }

    /**
     * Gets a set of <i>unique</i> names for the given limit.  For example, if there are
     * two links with the same name, a set of one link will be returned.
     *
     * @param limit The max number of names to return.
     */
    public Set<String> getNames(int limit) {
        Set<String> names = new HashSet<>();
        int count = 0;
        for (RegionLink link : links) {
            names.add(link.getTitle());
            if (++count >= limit) {
                break;
            }
        }

        return names;
    }

    /**
     * Converts list of RegionLinks into a map, so links can be seen within catetegories. i.e.
     * <ul>
     * <li>Speakers:
     * <br>* Smith
     * <br>* Williams
     * <li>Session Notes:
     * <br>* SharE the Love
     * <li>Sessions
     * <br>* SharE the Love
     * <br>* Stanford Design Track
     * </ul>
     */
    public Map<String, List<RegionLink>> getLinkMap(Context context) {
        // A link with several headers appears in each one's list; HashMap gives no header order.
        Map<String, List<RegionLink>> map = new HashMap<>();

        for (RegionLink link : links) {

            for (String header : link.getHeaders(context)) {
                if (!map.containsKey(header)) {
                    map.put(header, new ArrayList<RegionLink>());
                }

                List<RegionLink> linksUnderHeader = map.get(header);
                linksUnderHeader.add(link);
            }
        }

        return map;
    }

    /**
     * Gets the first link.
     */
    public String getSingleName() {
        // Callers must check that links exist before asking for a single name.
        if (links.isEmpty()) {
            throw new RuntimeException("No metadata for this region.");
        }

        return links.get(0).getTitle();
    }

    private List<GuideLocationMetadata> getMetadata(GuideLocation location, GuideLocationMetadataDao dao) {
        try {
            return dao.queryBuilder()
                    .where(GuideLocationMetadataDao.Properties.LocationId.eq(location.getId()))
                    .list();
        } catch (SQLiteException e) {
            // A query failure is treated as a region with no metadata, so no links are produced.
            return Collections.emptyList();
        }
    }
}
