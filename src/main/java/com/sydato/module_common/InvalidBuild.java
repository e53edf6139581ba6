package com.sydato.module_common;

import android.content.Context;
import android.util.Log;

/**
 * Stands for an unknown build_type value: there is nothing it can set up or launch.
 */
public class InvalidBuild extends Build {

    public InvalidBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
        // Only logs; nothing is set up.
        Log.e("Guidebook", "Invalid build type " + getBuildType(getContext()));
    }

    @Override
    public void launchApp() {
        // Only logs: no activity starts, so launching this build opens nothing.
        Log.e("Guidebook", "Invalid build type " + getBuildType(getContext()) + ": nothing to launch");
    }
}
