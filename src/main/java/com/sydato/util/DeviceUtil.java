package com.sydato.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /** The device's Android id, which the API keys anonymous actions by. */
    public static String getDeviceId(Context context) {
        // Read again on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
