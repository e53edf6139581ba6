package com.sydato.persistence.migration;

import com.sydato.persistence.guideset.guide.Guide;

/**
 * Finds an installed guide by product identifier; null when it is not on the device.
 */
public interface GuideSetProvider {
    /**
     * The lookup is by the guide's product identifier, not by its numeric id.
     */
    Guide get(String productIdentifier);
}
