/*
 * Looks up a guide's event by its id within the given guide.
 */
package com.sydato.persistence.migration;

import com.sydato.persistence.guide.GuideEvent;

public interface GuideEventProvider {
    GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId);
}
