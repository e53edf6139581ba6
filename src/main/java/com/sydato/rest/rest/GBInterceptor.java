package com.sydato.rest.rest;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Adds headers, optional auth and an HMAC signature only to calls whose URL and method were
 * registered in callHashes with a matching annotation name; every other request passes through
 * unchanged.
 */
public class GBInterceptor implements Interceptor {

    /**
     * Will ask the client VERY simple questions about the app.
     */
    public interface AppInfo {
        String getAppId();
        String getUUID();
        String getUUIDHash();
        String getGuidebookVersion();
        String getAppUID();
        String getApiRoot();
        String getUserAgent();
    }

    public interface RequestSigner {
        String getHash(String payload);
        boolean canSign();
        String getSdid();
    }
    /**
     * Supplies the JWT and handles its expiry.
     */
    public interface AuthHandler {
        String getJwt();
        void expireToken();
        boolean isLoginEnabled();
    }

    private final AuthHandler authHandler;
    private final AppInfo info;
    private final Map<Integer, List<String>> callHashes;
    private final RequestSigner signer;


    public GBInterceptor(Map<Integer, List<String>> callHashes, AuthHandler authHandler, AppInfo info, RequestSigner signer){
        this.callHashes = callHashes;
        this.authHandler = authHandler;
        this.info = info;
        this.signer = signer;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The lookup key is the hash of URL plus method, so the map must have been filled with the
        // same hashing.
        List<String> annotationNames = this.callHashes.get(getRequestKey(request));
        if (annotationNames != null && (annotationNames.contains(GBAPI.class.getSimpleName()) || annotationNames.contains(GBAuthAPI.class.getSimpleName()))) {

            Request.Builder builder = request.newBuilder();
            builder.header("Accept", "*/*");
            builder.header("Accept-Language", "en-us");
            builder.header("User-Agent", info.getUserAgent());
            builder.header("X-GB-UID", info.getUUID());
            builder.header("X-GB-SUID", info.getUUIDHash());
            builder.header("Connection", "close");
            builder.header("x-gb-appid", info.getAppId());
            builder.header("GBVersionCode", info.getGuidebookVersion());
            builder.header("api-client", "GuidebookMobileApp");
            builder.header("GB-APPUID", info.getAppUID());

            if (annotationNames.contains(GBAuthAPI.class.getSimpleName())) {
                //this is an authenticated call

                String jwt = authHandler.getJwt();
                // An empty or null JWT leaves the request without an Authorization header instead
                // of sending a blank one.
                if (!TextUtils.isEmpty(jwt)) {
                    builder.header("Authorization", jwt);
                }
            }

            //If they're using the signed interface AND there is a body AND the signer can sign
            if (annotationNames.contains(HMACSigned.class.getSimpleName()) && (request.body() != null) && signer.canSign()) {
                //We need to sign the request.
                Buffer buffer = new Buffer();
                // The signed payload is URL, then method, then body bytes; the signer must hash
                // them in this same order.
                buffer.writeString(request.url().toString(), StandardCharsets.UTF_8);
                buffer.writeString(request.method(), StandardCharsets.UTF_8);
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
                String payload = buffer.readUtf8();

                String hash = this.signer.getHash(payload);
                // A null hash omits both signing headers, so the SDID is never sent without a
                // signature.
                if (hash != null){
                    builder.header("GB-PAYLOAD-SIGN", hash);
                    builder.header("GB-SDID", this.signer.getSdid());
                }
            }

            // Rebuilt before the 401 check so the response belongs to the request with the added
            // headers.
            request = builder.build();

            //If the caller does not want us to ignore 401s and this IS a Guidebook call, watch for a 401.
            if (!annotationNames.contains(IgnoreUnauthorized.class.getSimpleName()) && isGuidebook(request)){
                Response response = chain.proceed(request);

                // The token is expired only when login is enabled, and the 401 response is still
                // returned to the caller.
                if (response.code() == 401 && authHandler.isLoginEnabled()) {
                    //We'll blow away the JWT token so the user can reauthenticate.
                    authHandler.expireToken();
                }
                return response;
            }
        }

        return chain.proceed(request);
    }

    private boolean isGuidebook(Request request){
        return request.url().toString().contains(info.getApiRoot());
    }

    //TODO: keys are only a hash of URL and method, so different calls can collide.
    private int getRequestKey(Request request){

        String urlAndMethod = "" + request.url() + request.method();
        return urlAndMethod.hashCode();
    }
}
