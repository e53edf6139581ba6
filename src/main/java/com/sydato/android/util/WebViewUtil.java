/*
 * Loads URLs into a WebView, adding the current JWT as the Authorization header only when the URL
 * starts with the default API base URL and a non-empty token exists.
 */
package com.sydato.android.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.sydato.rest.rest.RetrofitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads pages into a WebView, with the signed-in user's JWT for the pages of the app's own API
 * host.
 */
public class WebViewUtil {

    public static boolean shouldIncludeJwt(String url) {
        return url != null && url.startsWith(RetrofitProvider.BASE_URL_DEFAULT) && !TextUtils.isEmpty(jwt());
    }

    public static void loadWithJwt(WebView webView, String url) {
        loadWithJwt(webView, url, new HashMap<>());
    }

    public static void loadWithJwt(WebView webView, String url, Map<String, String> headers) {
        // Copies the caller's headers so their map is never changed; a JWT put afterwards replaces
        // any Authorization header they supplied.
        Map<String, String> allHeaders = new HashMap<>(headers);
        if (shouldIncludeJwt(url)) {
            allHeaders.put("Authorization", jwt());
        }
        webView.loadUrl(url, allHeaders);
    }

    private static String jwt() {
        return RetrofitProvider.getAuthHandler() != null ? RetrofitProvider.getAuthHandler().getJwt() : null;
    }
}
