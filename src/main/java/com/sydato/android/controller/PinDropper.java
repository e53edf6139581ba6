package com.sydato.android.controller;

import android.content.Context;

import java.util.List;

/**
 * Marks places on a guide's map. The guide map is not part of this build, so no details page has
 * pins (DetailsContext.getPins gives none) and nothing drops them.
 */
public class PinDropper {
    private final long guideId;

    public PinDropper(long guideId, Context context) {
        // context is not kept.
        this.guideId = guideId;
    }

    public void dropPins(List<Pin> pins, Context context) {
        // Always throws, so callers must not drop pins.
        throw new UnsupportedOperationException("No map of guide " + guideId + " to drop " + pins.size() + " pins on");
    }
}
