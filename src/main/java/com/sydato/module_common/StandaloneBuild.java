package com.sydato.module_common;

import android.content.Context;
import android.content.Intent;

import com.sydato.common.R;

/**
 * An app for one guide, shipped in its assets: set-up installs that guide, and the app opens
 * straight into it.
 */
public class StandaloneBuild extends NormalBuild {

    public StandaloneBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
        initializeStandalone(getContext());
    }

    @Override
    public void launchApp() {
        // The same launcher intent as NormalBuild, with the guide added as extras.
        Intent intent = getLaunchIntent();
        // The guide id comes from a resource, so the launch screen opens that guide directly.
        new GuideParams(getContext().getResources().getInteger(R.integer.standalone_guide_id)).setAsExtras(intent);
        getContext().startActivity(intent);
    }
}
