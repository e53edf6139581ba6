package com.sydato.android.home;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.R;
import com.sydato.android.util.TestApi;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The API stand-in as the app's API host, while a test runs. */
public final class StandInApi extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        // A new server is started before each test and stopped after it.
        server = ApiServer.start();
        // The builder and client are set to null, so that they are built again against this
        // server's URL rather than reused.
        RetrofitProvider.BASE_URL_DEFAULT = server.url();
        RetrofitProvider.builderRetrofit = null;
        RetrofitProvider.client = null;
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The app started from its launcher, once it has fetched its space, which a first start has not installed. */
    public static ActivityController<HomeActivity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // The home layout holding the space name is set only after the space is fetched.
        TestApi.await(() -> home.get().findViewById(R.id.currentSpaceName) != null);
        return home;
    }
}
