package com.sydato.persistence.migration;

import org.joda.time.DateTimeZone;

/**
 * What the migration needs of a guide.
 */
public interface GuideProvider {
    /**
     * When false, the other methods are not to be called.
     */
    boolean exists();

    String getProductIdentifier();

    String getDatabasePath();

    int getGuideId();

    DateTimeZone getDateTimeZone();
}
