/*
 * Checks the requests that an API built by RetrofitProvider.newApi sends to a MockWebServer: app
 * headers for GBAPI calls, the JWT for GBAuthAPI calls, a payload signature for HMACSigned calls,
 * token expiry on 401, and retries of enqueued calls. setUp installs static app info, an auth
 * handler and a signer whose answers come from this instance's fields, so a test can change jwt or
 * read expired and signedPayloads. RetrofitProvider.client is a static field shared by all tests
 * and is cleared before and after each one. Requests reach the server in call order, so
 * takeRequest returns them in that order.
 */
package com.sydato.rest.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sydato.android.util.TestApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** GBInterceptor, GBCallAdapterFactory and RetryingCall as RetrofitProvider joins them. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitProviderTest {
    /**
     * The annotations choose what happens to each call; other has none and serves as the plain
     * control call.
     */
    interface Api {
        @GBAPI @GET("plain") Call<ResponseBody> plain();
        @GBAuthAPI @GET("auth") Call<ResponseBody> auth();
        @GBAuthAPI @IgnoreUnauthorized @GET("auth") Call<ResponseBody> authIgnoring401();
        @GBAPI @HMACSigned @POST("signed") Call<ResponseBody> signed(@Body RequestBody body);
        @GET("other") Call<ResponseBody> other();
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> signedPayloads = new ArrayList<>();
    /**
     * getJwt returns this field each time it is called, so a test can change the token between
     * calls.
     */
    private String jwt = "token-1";
    /**
     * Counts calls to expireToken.
     */
    private int expired;
    private Api api;

    @Before
    public void setUp() throws IOException {
        server.start();
        // The server root serves both as the app's API root and as the base URL of the API.
        final String root = server.url("/").toString();
        RetrofitProvider.client = null;
        RetrofitProvider.setDefaultGson(new Gson());
        RetrofitProvider.setAppInfo(new GBInterceptor.AppInfo() {
            public String getAppId() { return "app-7"; }
            public String getUUID() { return "uuid"; }
            public String getUUIDHash() { return "uuid-hash"; }
            public String getGuidebookVersion() { return "640"; }
            public String getAppUID() { return "app-uid"; }
            public String getApiRoot() { return root; }
            public String getUserAgent() { return "agent/1"; }
        });
        RetrofitProvider.setAuthHandler(new GBInterceptor.AuthHandler() {
            public String getJwt() { return jwt; }
            public void expireToken() { expired++; }
            public boolean isLoginEnabled() { return true; }
        });
        RetrofitProvider.setSigner(new GBInterceptor.RequestSigner() {
            // Records each payload and answers "sig:" plus the payload length, so the test can
            // recompute the expected header.
            public String getHash(String payload) { signedPayloads.add(payload); return "sig:" + payload.length(); }
            public boolean canSign() { return true; }
            public String getSdid() { return "sdid-1"; }
        });
        api = RetrofitProvider.newApi(Api.class, root);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        RetrofitProvider.client = null;
    }

    @Test
    public void appCallsGetTheAppHeadersAndOthersPassUntouched() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // Both calls run synchronously, so the two recorded requests arrive in this order.
        api.plain().execute();
        api.other().execute();

        RecordedRequest plain = server.takeRequest();
        assertEquals("app-7", plain.getHeader("x-gb-appid"));
        assertEquals("uuid", plain.getHeader("X-GB-UID"));
        assertEquals("640", plain.getHeader("GBVersionCode"));
        assertEquals("agent/1", plain.getHeader("User-Agent"));
        // A GBAPI call gets the app headers but no Authorization header.
        assertNull(plain.getHeader("Authorization"));

        RecordedRequest other = server.takeRequest();
        assertNull(other.getHeader("x-gb-appid"));
        // A call with no annotation gets none of the app headers.
        assertNull(other.getHeader("GB-APPUID"));
    }

    @Test
    public void authCallsCarryTheJwtUnlessItIsEmpty() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        api.auth().execute();
        // An empty token omits the header rather than sending it empty, as the second request
        // shows.
        jwt = "";
        api.auth().execute();

        assertEquals("token-1", server.takeRequest().getHeader("Authorization"));
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void signedCallsSignUrlMethodAndBody() throws Exception {
        server.enqueue(new MockResponse());
        api.signed(RequestBody.create(MediaType.parse("text/plain"), "hello")).execute();

        RecordedRequest request = server.takeRequest();
        // The signed payload is the full request URL, then the method, then the body text, for
        // example the server's "/signed" URL followed by "POST" and then "hello".
        String payload = server.url("/signed") + "POST" + "hello";
        assertEquals(payload, signedPayloads.get(0));
        assertEquals("sig:" + payload.length(), request.getHeader("GB-PAYLOAD-SIGN"));
        assertEquals("sdid-1", request.getHeader("GB-SDID"));
    }

    @Test
    public void unauthorizedExpiresTheTokenUnlessTheCallIgnoresIt() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        // The 401 still reaches the caller as a response, and expireToken runs once.
        assertEquals(401, api.auth().execute().code());
        assertEquals(1, expired);
        // IgnoreUnauthorized keeps the count at 1 for the second 401.
        assertEquals(401, api.authIgnoring401().execute().code());
        assertEquals(1, expired);
    }

    @Test
    public void enqueuedCallsRetryAfterFailures() throws Exception {
        // The first attempt loses its connection at once; the retry gets the "ok" body.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("ok"));
        final List<Object> results = new ArrayList<>();
        api.other().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                results.add(response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                results.add(t);
            }
        });
        // enqueue is asynchronous, so the test waits until a callback has stored a result.
        TestApi.await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        // A single success callback with code 200, after two requests in total, shows that the
        // failure was retried without being reported.
        assertEquals(200, results.get(0));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void enqueuedCallsGiveUpAfterTheLastRetry() throws Exception {
        // Nothing listens any more: every try fails.
        server.shutdown();
        final List<Object> results = new ArrayList<>();
        long start = System.currentTimeMillis();
        api.other().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                results.add(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                results.add(t);
            }
        });
        TestApi.await(() -> !results.isEmpty());
        // All attempts together produce exactly one callback: the final IOException.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof IOException);
        // Three retries after 1 s, 2 s and 4 s.
        assertFalse(System.currentTimeMillis() - start < 7000);
    }
}
