package com.sydato.android.controller;

/**
 * The kind of device the app runs on.
 */
public class DevicePlatform {

    /** True on BlackBerry's Android devices. */
    public static boolean isBlackBerry() {
        // Case is ignored; a null MANUFACTURER gives false.
        return "blackberry".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }
}
