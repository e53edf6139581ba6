package com.sydato.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The API stand-in as the app's API host, while a test runs. */
public final class StandInApi extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start();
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
        waitFor(() -> home.get().findViewById(R.id.currentSpaceName) != null);
        return home;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }
}
