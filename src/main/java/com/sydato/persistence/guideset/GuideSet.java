package com.sydato.persistence.guideset;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;

import com.sydato.models.Subspace;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.guideset.guide.GuideSummary;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.GuideToSpaceRelationWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The guides downloaded on the device: all of them (get()) or those of one space (forSpace()).
 * Each call reads the guides' folders afresh. init() must run once, at app start.
 */
public class GuideSet {

    /**
     * Both fields are set only by init(). get() and forSpace() pass them on as they stand, null
     * before init().
     */
    private static Application application;
    private static Class<? extends BroadcastReceiver> eventAlarmReceiver;

    private final List<Guide> guides = new ArrayList<>();

    public static void init(Application application, Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        GuideSet.application = application;
        GuideSet.eventAlarmReceiver = eventAlarmReceiver;
    }

    public static GuideSet get() {
        // No caching: every call reads the installed guides anew.
        return new GuideSet(GuideBundleFactory.getInstalledIds(application));
    }

    public static GuideSet forSpace(String spaceUid) {
        List<String> productIdentifiers = new ArrayList<>();
        for (GuideToSpaceRelation relation : new GuideToSpaceRelationWrapper(application).getRelationsForSpace(spaceUid)) {
            // The query matches uids by substring; only the space itself counts here
            if (relation.getSpaces().contains(spaceUid)) {
                productIdentifiers.add(relation.getProductIdentifier());
            }
        }
        return new GuideSet(productIdentifiers);
    }

    private GuideSet(Collection<String> productIdentifiers) {
        // A product identifier whose bundle is null is skipped, so size() can be smaller than the
        // number of identifiers given.
        for (String productIdentifier : productIdentifiers) {
            GuideBundle bundle = GuideBundleFactory.get(productIdentifier, application);
            if (bundle != null) {
                guides.add(new Guide(bundle, new GuideSummary(productIdentifier, application, eventAlarmReceiver),
                        application, eventAlarmReceiver));
            }
        }
    }

    /** The guide with this id, or null when it is not in the set. */
    public Guide getDownloadedWithId(int guideId) {
        for (Guide guide : guides) {
            // With two guides of one id, the first in folder order is returned.
            if (guide.getGuideId() == guideId) {
                return guide;
            }
        }
        return null;
    }

    /** The guide in this product identifier's folder, or null when it is not in the set. */
    public Guide get(String productIdentifier) {
        for (Guide guide : guides) {
            if (guide.getProductIdentifier().equals(productIdentifier)) {
                return guide;
            }
        }
        return null;
    }

    public boolean contains(int guideId) {
        return getDownloadedWithId(guideId) != null;
    }

    public int size() {
        return guides.size();
    }

    /** The guides as the home screen lists them: the most recently opened first. */
    public Iterator<HomeGuide> getHomeIterator() {
        final SharedPreferences openDates = GuideUtil.getOpenDateSharedPreferences(application);
        List<Guide> sorted = new ArrayList<>(guides);
        // b is compared to a, so the latest open time comes first. For example, 200 sorts before
        // 100. Guides never opened read as -1 and go last; the sort is stable, so ties keep folder
        // order.
        Collections.sort(sorted, (a, b) -> Long.compare(openDates.getLong(b.getProductIdentifier(), -1),
                openDates.getLong(a.getProductIdentifier(), -1)));

        GuideToSpaceRelationWrapper relations = new GuideToSpaceRelationWrapper(application);
        List<HomeGuide> homeGuides = new ArrayList<>();
        for (Guide guide : sorted) {
            List<Subspace> spaces = new ArrayList<>();
            // The space uids of the guide's relation become the home guide's spaces; an empty list
            // gives a guide with no spaces.
            for (String spaceUid : relations.getOrCreateRelation(guide.getProductIdentifier()).getSpaces()) {
                spaces.add(new Subspace(spaceUid));
            }
            homeGuides.add(new HomeGuide(guide.getGuideId(), guide.getProductIdentifier(), guide.getName(),
                    guide.getSummary().description, spaces));
        }
        return homeGuides.iterator();
    }
}
