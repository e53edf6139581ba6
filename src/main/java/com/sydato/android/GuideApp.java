package com.sydato.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.module_common.Build;
import com.sydato.module_common.ThemeManager;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.GBInterceptor;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.UUID;

/**
 * The app: at start it sets up the API client, the spaces (the current one's theme) and the
 * downloaded guides, then the build flavour.
 */
public class GuideApp extends Application implements GBInterceptor.AppInfo, GBInterceptor.AuthHandler,
        GBInterceptor.RequestSigner {

    private String uuid;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("device", MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        RetrofitProvider.setDefaultGson(new Gson());
        RetrofitProvider.setAppInfo(this);
        RetrofitProvider.setAuthHandler(this);
        RetrofitProvider.setSigner(this);
        SpacesManager.init(this);
        ThemeManager.setTheme(this, SpacesManager.get().getCurrentSpace());
        GuideSet.init(this, EventAlertAlarm.class);
        Persistence.init(this);
        Build.getBuild(this).initializeBuild();
    }

    @Override
    public String getAppId() {
        return Build.getAppId(this);
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public String getUUIDHash() {
        return UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
    }

    @Override
    public String getGuidebookVersion() {
        return String.valueOf(Build.getPackageInfo(this).versionCode);
    }

    @Override
    public String getAppUID() {
        return getPackageName();
    }

    @Override
    public String getApiRoot() {
        return Settings.getAPIHost(this);
    }

    @Override
    public String getUserAgent() {
        PackageInfo info = Build.getPackageInfo(this);
        return Build.getAppName(this) + "/" + info.versionName + " Android/" + android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getJwt() {
        return SessionState.getInstance().getData();
    }

    @Override
    public void expireToken() {
        AccountUtil.logout(this);
    }

    @Override
    public boolean isLoginEnabled() {
        return Build.isLoginEnabled(this);
    }

    /** This app holds no signing key: it signs nothing. */
    @Override
    public String getHash(String payload) {
        return null;
    }

    @Override
    public boolean canSign() {
        return false;
    }

    @Override
    public String getSdid() {
        return null;
    }
}
