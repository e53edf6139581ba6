package com.sydato.persistence.migration;

import com.sydato.persistence.guideset.guide.Guide;

import org.joda.time.DateTimeZone;

/**
 * A GuideProvider over an installed guide, or over none (a null guide) when the guide is not on
 * the device; only exists() may be asked of the latter.
 */
public class GuideGuideProvider implements GuideProvider {

    private final Guide guide;

    public GuideGuideProvider(Guide guide) {
        this.guide = guide;
    }

    @Override
    public boolean exists() {
        return guide != null;
    }

    @Override
    public String getProductIdentifier() {
        // These dereference the guide, so with a null guide they throw NullPointerException; ask
        // exists() first.
        return guide.getProductIdentifier();
    }

    @Override
    public String getDatabasePath() {
        return guide.getDatabasePath();
    }

    @Override
    public int getGuideId() {
        return guide.getGuideId();
    }

    @Override
    public DateTimeZone getDateTimeZone() {
        // The zone is the one the guide's summary holds.
        return guide.getSummary().dateTimeZone;
    }
}
