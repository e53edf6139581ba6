package com.sydato.module_common;

import android.content.Context;

/**
 * A branded app for the guides of one organisation ("multiguide"); it starts like the normal app.
 */
public class EnterpriseBuild extends NormalBuild {

    /**
     * No overrides: set-up does nothing and launch opens the launcher screen.
     */
    public EnterpriseBuild(Context context) {
        super(context);
    }
}
