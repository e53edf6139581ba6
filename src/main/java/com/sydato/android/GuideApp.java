/*
 * Starts the app's services in a fixed order and acts for the API client as its app info, auth
 * handler and request signer. onCreate first settles a per-install device id, then registers this
 * object with RetrofitProvider before the spaces, guides, persistence and account are set up. The
 * sign-in is restored before the legacy tables move, and the migrator is given SessionState. A
 * lifecycle callback sends each activity's resume and pause to ScreenVisibilityHelper, whose
 * reports set GlobalsUtil.APP_IN_FOREGROUND.
 */
package com.sydato.android;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScreenVisibilityHelper;
import com.sydato.android.util.push.NotificationChannelManager;
import com.sydato.module_common.Build;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.module_common.ThemeManager;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.migration.DaoGuideEventProvider;
import com.sydato.persistence.migration.SyncDbMigrator;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.GBInterceptor;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.UUID;

import org.greenrobot.greendao.database.Database;

/**
 * The app: at start it sets up the API client, the spaces (the current one's theme), the kept
 * sign-in and the downloaded guides (moving the rows of legacy tables that remain into the sync
 * tables, then sending the user's rows up), then the build flavour; it follows whether any of its
 * screens is in the foreground.
 */
public class GuideApp extends Application implements GBInterceptor.AppInfo, GBInterceptor.AuthHandler,
        GBInterceptor.RequestSigner {

    /**
     * The per-install id, read or created once in onCreate. getUUID and getUUIDHash depend on it,
     * so they need onCreate to have run first.
     */
    private String uuid;

    @Override
    public void onCreate() {
        super.onCreate();
        // The id is kept in the private "device" preferences under "uuid", so the same id comes
        // back on every start until the app's data is cleared.
        SharedPreferences prefs = getSharedPreferences("device", MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        // Only a start with no stored id gets here. It makes a random id and saves it with apply,
        // which writes in the background, while the field already holds the id for this run.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        // The client gets its Gson and this object's three roles before any of the later setup
        // steps run.
        RetrofitProvider.setDefaultGson(new Gson());
        RetrofitProvider.setAppInfo(this);
        RetrofitProvider.setAuthHandler(this);
        RetrofitProvider.setSigner(this);
        // The spaces must be set up first, because the next line takes the theme from the current
        // space.
        SpacesManager.init(this);
        ThemeManager.setTheme(this, SpacesManager.get().getCurrentSpace());
        GuideSet.init(this, EventAlertAlarm.class);
        Persistence.init(this);
        AccountUtil.restore(this);
        migrateLegacyTables();
        NotificationChannelManager.Companion.initialize(this);
        TwitterClient.init(this);
        Build.getBuild(this).initializeBuild();
        // The helper's foreground and background reports for activities are written to the global
        // APP_IN_FOREGROUND flag.
        final ScreenVisibilityHelper visibility = new ScreenVisibilityHelper(new ScreenVisibilityHelper.ScreenVisibilityCallback() {
            @Override
            public void onScreenBackground(Activity activity) {
                GlobalsUtil.APP_IN_FOREGROUND = false;
            }

            @Override
            public void onScreenForeground(Activity activity) {
                GlobalsUtil.APP_IN_FOREGROUND = true;
            }
        });
        // Only resume and pause are passed on to the helper; the other lifecycle callbacks do
        // nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                visibility.checkScreenResuming(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                visibility.checkScreenPausing(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * An install from before the sync tables may still hold the legacy task and alert tables; the
     * migrator's sync sends the user's waiting rows up at each start.
     */
    private void migrateLegacyTables() {
        Database db = new GuidebookDatabase(this).newAppSession().getDatabase();
        // The migrator receives its guide lookup, clock and id source as functions.
        // GuideSet.get()::get evaluates GuideSet.get() right here, which relies on GuideSet.init
        // having run earlier in onCreate. Each new row id is a random UUID string.
        new SyncDbMigrator(this, SessionState.getInstance(), db, GuideSet.get()::get, System::currentTimeMillis,
                () -> UUID.randomUUID().toString(), new DaoGuideEventProvider(this, EventAlertAlarm.class),
                EventAlertAlarm.class).migrateToSyncDb();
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
        // A name-based UUID made from the id's bytes in the platform's default charset, so the
        // same device id always gives the same hash.
        return UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
    }

    @Override
    public String getGuidebookVersion() {
        // The package's versionCode, sent as text, is used as the app version.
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
        // The result looks like "App/5.2 Android/9": the app name and versionName, followed by the
        // OS release.
        return Build.getAppName(this) + "/" + info.versionName + " Android/" + android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getJwt() {
        // The token comes from the SessionState that AccountUtil.restore filled in onCreate.
        return SessionState.getInstance().getData();
    }

    @Override
    public void expireToken() {
        // Expiring the token signs the user out through AccountUtil.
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
        // Matches getHash returning null: the client is told that no request can be signed.
        return false;
    }

    @Override
    public String getSdid() {
        return null;
    }
}
