/*
 * Builds the details screen for a guide or one of its features. getContext loads the guide and
 * uses the type and feature id to pick the matching DetailsContext. inflate then inflates a layout
 * through an inflater wrapped by that context, and filters layout elements by the context's type
 * string. Views in that layout read their data by casting their Context back to DetailsContext.
 * addShareButton adds a share menu entry for module-based contexts whose downloaded guide summary
 * enables sharing.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.activity.Filter;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext;
import com.sydato.android.app.activity.guide.details.poi.PoiDetailsContext;
import com.sydato.android.app.activity.guide.details.session.LimitedSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.module_common.MenuDelegate;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuidePoi;
import com.sydato.persistence.guideset.GuideSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DetailsLayout {
    /**
     * Resolves the context from the ids first, then inflates the default layout; a featureId of 0
     * yields the guide-level context, as getContext shows.
     */
    public static View inflate(Context baseContext,
                               LayoutInflater inflater,
                               ViewGroup container,
                               int type,
                               long guideId,
                               long featureId) {

        DetailsContext context = getContext(
                baseContext,
                type,
                guideId,
                featureId);

        return inflate(context, inflater, container);
    }

    public static View inflate(DetailsContext context,
                               LayoutInflater inflater,
                               ViewGroup container) {

        // Uses the standard details layout when the caller names none.
        return inflate(context, inflater, container, R.layout.view_details);
    }

    public static View inflate(DetailsContext context,
                               LayoutInflater inflater,
                               ViewGroup container,
                               int layout) {

        String type = context.getType();
        // Only the wrapped inflater may be used from here on, because the detail views cast their
        // own Context to DetailsContext.
        inflater = context.wrap(inflater);
        // Every layout element is checked with TypeFilter.allow against this context's type;
        // elements that fail are rejected.
        LayoutInterceptor.apply(inflater, new TypeFilter(type));
        // attachToRoot is false, so the caller decides where the returned view goes and container
        // only supplies layout parameters.
        return inflater.inflate(layout, container, false);
    }

    public static DetailsContext getContext(Context context,
                                            int type,
                                            long guideId,
                                            long featureId) {
        // The guide comes from the DAO session kept per guideId and is passed to every context,
        // including the fallback.
        Guide guide = Persistence.GUIDE_SESSION
                .get(guideId)
                .getGuideDao()
                .load(guideId);

        // A featureId of 0 means no feature was picked, so the guide itself is shown.
        if (featureId != 0) {
            DaoSession daoSession = Persistence.GUIDE_SESSION.get(guideId);
            // 1 = session, 4 = limited session, 2 = POI
            if (type == 1) {
                GuideEvent session = daoSession.getGuideEventDao().load(featureId);
                if (session != null) {
                    return new SessionDetailsContext(context, guide, session);
                }
            } else if (type == 4) {
                GuideEvent session = daoSession.getGuideEventDao().load(featureId);
                if (session != null) {
                    return new LimitedSessionDetailsContext(context, guide, session);
                }
            } else if (type == 2) {
                GuidePoi poi = daoSession.getGuidePoiDao().load(featureId);
                if (poi != null) {
                    return new PoiDetailsContext(context, guide, poi);
                }
            }
        }

        // Reached for featureId 0, for any other type value, or when the feature row is not found,
        // so a missing session or POI falls back to the guide's own details.
        return new GuideDetailsContext(context, guide);
    }

    public static void addShareButton(
            Activity activity,
            View detailsView,
            long guideId,
            MenuDelegate.Observable observable,
            int order) {

        Context context = detailsView.getContext();
        // Only module-based contexts carry the Details module the share item needs, so other
        // contexts get no share button.
        if (context instanceof ModuleDetailsContext) {
            ModuleDetailsContext detailsContext = (ModuleDetailsContext) context;

            Guide guide = Persistence.GUIDE_SESSION
                    .get(guideId)
                    .getGuideDao()
                    .load(guideId);

            // Sharing is shown only when the downloaded guide's summary allows it (a guide without
            // the option does not); this assumes the guide is in the downloaded set.
            if (Boolean.TRUE.equals(GuideSet.get().getDownloadedWithId(guide.getId().intValue()).getSummary().sharing)) {
                MenuItems.add(observable, new ShareDetailsMenuItem(activity, guide, detailsContext.module), order);
            }
        }
    }

    /**
     * Matches layout elements against the context's type, which may list several types separated
     * by "|".
     */
    private static class TypeFilter implements Filter {
        private final Set<String> typeSet = new HashSet<String>();

        private TypeFilter(String type) {
            // Example: "session|poi" gives the set {session, poi}, and a plain "poi" gives {poi}.
            typeSet.addAll(Arrays.asList(type.split("\\|")));
        }

        @Override
        public boolean allow(String name, Context context, AttributeSet attrs) {
            // Both attributes are read without a namespace, so they are plain attributes in the
            // layout XML.
            String type = attrs.getAttributeValue(null, "type");
            String exclude = attrs.getAttributeValue(null, "exclude");

            // An element with type="event" is rejected unless "event" is in the set, and one with
            // exclude="poi" is rejected when "poi" is in the set; an element with neither
            // attribute always passes.
            if (type != null && !typeSet.contains(type)) return false;
            if (exclude != null && typeSet.contains(exclude)) return false;

            return true;
        }
    }
}
