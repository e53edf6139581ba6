package com.sydato.rest.rest;

import android.text.TextUtils;

import c.c_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

/**
 * Adds headers, optional auth and an HMAC signature only to calls whose URL and method were
 * registered in callHashes with a matching annotation name; every other request passes through
 * unchanged.
 */
public class GBInterceptor implements u {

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
    public ac intercept(u.a_2 chain) throws IOException {
        aa request = chain.a();
        // The lookup key is the hash of URL plus method, so the map must have been filled with the
        // same hashing.
        List<String> keys = this.callHashes.get(getRequestKey(request));
        if (keys != null && (keys.contains(GBAPI.class.getSimpleName()) || keys.contains(GBAuthAPI.class.getSimpleName()))) {

            aa.a_2 builder = request.e();
            builder.a("Accept", "*/*");
            builder.a("Accept-Language", "en-us");
            builder.a("User-Agent", info.getUserAgent());
            builder.a("X-GB-UID", info.getUUID());
            builder.a("X-GB-SUID", info.getUUIDHash());
            builder.a("Connection", "close");
            builder.a("x-gb-appid", info.getAppId());
            builder.a("GBVersionCode", info.getGuidebookVersion());
            builder.a("api-client", "GuidebookMobileApp");
            builder.a("GB-APPUID", info.getAppUID());

            if (keys.contains(GBAuthAPI.class.getSimpleName())) {
                //this is an authenticated call

                String jwt = authHandler.getJwt();
                // An empty or null JWT leaves the request without an Authorization header instead
                // of sending a blank one.
                if (!TextUtils.isEmpty(jwt)) {
                    builder.a("Authorization", jwt);
                }
            }

            //If they're using the signed interface AND there is a body AND the signer can sign
            if (keys.contains(HMACSigned.class.getSimpleName()) && (request.d() != null) && signer.canSign()) {
                //We need to sign the request.
                c_2 buffer = new c_2();
                // The signed payload is URL, then method, then body bytes; the signer must hash
                // them in this same order.
                buffer.a(request.a().toString(), StandardCharsets.UTF_8);
                buffer.a(request.b(), StandardCharsets.UTF_8);
                if (request.d() != null) {
                    request.d().writeTo(buffer);
                }
                String payload = buffer.q();

                String hash = this.signer.getHash(payload);
                // A null hash omits both signing headers, so the SDID is never sent without a
                // signature.
                if (hash != null){
                    builder.a("GB-PAYLOAD-SIGN", hash);
                    builder.a("GB-SDID", this.signer.getSdid());
                }
            }

            // Rebuilt before the 401 check so the response belongs to the request with the added
            // headers.
            request = builder.c();

            //If the caller does not want us to ignore 401s and this IS a Guidebook call, watch for a 401.
            if (!keys.contains(IgnoreUnauthorized.class.getSimpleName()) && isGuidebook(request)){
                ac response = chain.a(request);

                // The token is expired only when login is enabled, and the 401 response is still
                // returned to the caller.
                if (response.b() == 401 && authHandler.isLoginEnabled()) {
                    //We'll blow away the JWT token so the user can reauthenticate.
                    authHandler.expireToken();
                }
                return response;
            }
        }

        return chain.a(request);
    }

    private boolean isGuidebook(aa request){
        return request.a().toString().contains(info.getApiRoot());
    }

    //TODO: keys are only a hash of URL and method, so different calls can collide.
    private int getRequestKey(aa request){

        String map = "" + request.a() + request.b();
        return map.hashCode();
    }
}
