package com.sydato.rest;

import android.content.Context;

import com.sydato.rest.rest.RetrofitProvider;

/**
 * The app's API settings.
 */
public class Settings {
    /**
     * The API host that the app's own calls go to, the same one that RetrofitProvider's builder APIs
     * use, without a trailing slash: callers append "/" and a path.
     */
    public static String getAPIHost(Context context) {
        // A base URL ending in "/" loses that one slash; one without a trailing slash is returned
        // unchanged.
        return RetrofitProvider.BASE_URL_DEFAULT.replaceFirst("/$", "");
    }
}
