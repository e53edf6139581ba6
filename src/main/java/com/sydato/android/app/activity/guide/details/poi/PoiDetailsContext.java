/*
 * Adapts a stored point of interest to a details page. The shared fields come from
 * ModuleDetailsContext, and this class adds the type and the place text.
 */
package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuidePoi;

/**
 * Details of a point of interest. Type "poi".
 */
public class PoiDetailsContext extends ModuleDetailsContext {
    public final GuidePoi poi;

    public PoiDetailsContext(Context base, Guide guide, GuidePoi poi) {
        super(base, guide, poi);
        this.poi = poi;
    }

    @Override
    public String getType() {
        return "poi";
    }

    @Override
    public String getLocation() {
        // Overrides the null default, so the page gets the place's text.
        return poi.getLocationString();
    }
}
