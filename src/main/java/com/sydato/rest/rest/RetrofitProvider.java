package com.sydato.rest.rest;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * We use these values to provide a singleton. This is really convenient, since we really only need
 * one Retrofit
 */

public class RetrofitProvider {
    private static Gson DEFAULT_GSON;
    private static GBInterceptor.AppInfo appInfo;
    private static GBInterceptor.AuthHandler authHandler;
    private static GBInterceptor.RequestSigner signer;
    /**
     * Cached after the first build and shared by every Retrofit; setters called after that have no
     * effect on it.
     */
    public static OkHttpClient client;
    public static Retrofit builderRetrofit;
    public static Retrofit marieRetrofit;
    private static boolean DEBUG;
    public static String BASE_URL_DEFAULT = "https://builder.example/";
    public static String MARIE_URL_DEFAULT = "https://metrics.example/";

    //Map of all APIs that are annotated
    private static Map<Integer, List<String>> callHashes = new HashMap<>();

    //toggle request logging and Stetho
    public static void setDebug(boolean debug){
        DEBUG = debug;
    }

    //set the Gson object to use, and drop all the Retrofits built so far
    //so they get rebuilt with it
    public static void setDefaultGson(Gson defaultGson){
        DEFAULT_GSON = defaultGson;
        // Only the Retrofits are dropped; the OkHttp client is kept.
        builderRetrofit = null;
        marieRetrofit = null;
    }

    //Tell us what we need to know about your app and build platform.
    public static void setAppInfo(GBInterceptor.AppInfo info){
        appInfo = info;
    }

    //if you need to tell us how to handle the JWT, define AuthHandler
    public static void setAuthHandler(GBInterceptor.AuthHandler handler){
        authHandler = handler;
    }

    public static GBInterceptor.AuthHandler getAuthHandler(){
        return authHandler;
    }

    //if you need to sign your requests
    public static void setSigner(GBInterceptor.RequestSigner requestSigner){
        signer = requestSigner;
    }

    /**
     * Builds a new Retrofit on each call, unlike the builder and Marie variants.
     */
    public static <T> T newApi(Class<T> apiClass, String endpoint){
        return initializeRetrofit(endpoint).create(apiClass);
    }

    public static <T> T newBuilderApi(Class<T> apiClass){
        if (builderRetrofit == null){
            // Built lazily so setters and setDefaultGson can be called before first use.
            builderRetrofit = initializeRetrofit(BASE_URL_DEFAULT);
        }

        return builderRetrofit.create(apiClass);
    }

    public static <T> T newMarieApi(Class<T> apiClass){
        if (marieRetrofit == null){
            marieRetrofit = initializeRetrofit(MARIE_URL_DEFAULT);
        }

        return marieRetrofit.create(apiClass);
    }

    public static Gson getGson(){
        return DEFAULT_GSON;
    }

    private static Retrofit initializeRetrofit(String endPoint){
        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create(DEFAULT_GSON))
                .addCallAdapterFactory(new GBCallAdapterFactory(callHashes))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .client(getOkHttpClient())
                .build();
    }

    private static OkHttpClient getOkHttpClient(){
        if (client != null){
            return client;
        }

        //fail fast!
        if (authHandler == null){
            throw new IllegalStateException("RetrofitProvider needs an AuthHandler before use!");
        }
        if (appInfo == null){
            throw new IllegalStateException("RetrofitProvider needs an AppInfo before use!");
        }
        if (signer == null){
            throw new IllegalStateException("RetrofitProvider needs a RequestSigner before use!");
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //The logging interceptor is definitely debug only.
        if (DEBUG){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);

            // Stetho is added as a network interceptor and logging as an application interceptor.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // The same callHashes instance is passed, so entries added by the call adapter later are
        // seen by the interceptor.
        builder.addInterceptor(new GBInterceptor(callHashes, authHandler, appInfo, signer));

        client = builder.build();


        return client;
    }

    public static class ApiResponseException extends RuntimeException {
        public ApiResponseException(String method, String url, int code, String body){
            super(String.format("ApiResponseException: %s %s\nCode: %d\nMessage: %s", method, url, code, body));
        }
    }
}
