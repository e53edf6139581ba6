/*
 * Starts the local ApiServer and points RetrofitProvider at it. This sets the static base URL and
 * Gson and replaces the interceptor hooks for app info, auth and signing, so the app's own API
 * calls reach that server. The class also offers a seed-account sign-in and a polling wait for
 * asynchronous answers. start must run before signIn, because signIn builds its API through the
 * RetrofitProvider that start configures.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.rest.rest.GBInterceptor;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.ApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in and points the app's API host at it, as the start command does. */
public class TestApi {

    public static ApiServer start() throws IOException {
        ApiServer api = ApiServer.start();
        RetrofitProvider.BASE_URL_DEFAULT = api.url();
        // The cached client and builder are dropped right after the base URL changes, so nothing
        // built for an earlier URL is kept.
        RetrofitProvider.client = null;
        RetrofitProvider.builderRetrofit = null;
        RetrofitProvider.setDefaultGson(new Gson());
        RetrofitProvider.setAppInfo(new GBInterceptor.AppInfo() {
            public String getAppId() { return "guidebook"; }
            public String getUUID() { return "uuid"; }
            public String getUUIDHash() { return "uuid-hash"; }
            public String getGuidebookVersion() { return "1"; }
            public String getAppUID() { return "app-uid"; }
            // The API root reports the same server URL that was just set as the base URL.
            public String getApiRoot() { return api.url(); }
            public String getUserAgent() { return "test"; }
        });
        RetrofitProvider.setAuthHandler(new GBInterceptor.AuthHandler() {
            // Each call reads SessionState anew, not a value captured here, so a token stored
            // later is the one returned.
            public String getJwt() { return SessionState.getInstance().getData(); }
            public void expireToken() { }
            public boolean isLoginEnabled() { return true; }
        });
        RetrofitProvider.setSigner(new GBInterceptor.RequestSigner() {
            public String getHash(String payload) { return null; }
            // The signer declines to sign and returns null for both the hash and the device id.
            public boolean canSign() { return false; }
            public String getSdid() { return null; }
        });
        return api;
    }

    /** Signs in as a seed account of the stand-in, through the app's own sign-in call. */
    public static void signIn(String name) throws IOException {
        AccountUtil.signIn(RetrofitProvider.newBuilderApi(AccountApi.class)
                .signIn(name + "@example.com", name + "-pass").execute().body());
    }

    /** Runs the main looper, where the API's answers arrive, its clock going on, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10000 ms of wall time. Each round advances the main looper's clock by
        // 20 ms, then sleeps 5 ms so work on other threads can post its results.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // If time runs out, this final check fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
