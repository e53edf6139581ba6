package com.sydato.module_common;

import android.content.Context;
import android.content.Intent;

/**
 * The app for every guide: nothing to set up; it opens on the app's launcher screen.
 */
public class NormalBuild extends Build {

    public NormalBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
    }

    @Override
    public void launchApp() {
        getContext().startActivity(getLaunchIntent());
    }

    /**
     * Protected so subclasses can add extras before launching.
     */
    protected Intent getLaunchIntent() {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        // NEW_TASK lets a non-activity context start it. CLEAR_TOP brings back an open launcher
        // screen and closes those above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
