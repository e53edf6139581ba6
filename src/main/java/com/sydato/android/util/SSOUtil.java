/*
 * Lazily created singleton that starts the SSO login screen for a result when the account is an
 * SSO client; the status-code overload does so only for HTTP 401.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;

import com.sydato.android.app.activity.SSOLoginActivity;

public class SSOUtil {
    private static SSOUtil instance;

    /**
     * Protected, so instances come only from getInstance or a subclass.
     */
    protected SSOUtil() {
    }

    public static SSOUtil getInstance() {
        if(instance == null) {
            instance = new SSOUtil();
        }
        return instance;
    }

    public void checkAndInitiateSSOLogin(int httpStatusCode, Activity activity, Context context,
                                         int requestCode) {
        if (httpStatusCode == 401) {
            checkAndInitiateSSOLogin(activity,context, requestCode);
        }
    }

    public void checkAndInitiateSSOLogin(Activity activity, Context context, int requestCode) {
        if (AccountUtil.isSSOClient()) {
            SSOLoginActivity.startForResult(activity, requestCode);
        }
    }
}
