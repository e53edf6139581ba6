/*
 * Tells whether the device declares any camera as a system feature, whichever way it faces.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The device's camera.
 */
public class CameraUtil {

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
