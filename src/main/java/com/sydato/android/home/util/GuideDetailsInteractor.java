/*
 * Both entry points enqueue a Retrofit call with a GuideCallback that records whether the call is
 * a redeem. The callback turns each outcome into a Listener call. A successful body is split into
 * invite-only and ordinary guides. An error status picks the call: a 403 is told apart by the code
 * in its JSON error body, and a 404 means a wrong passphrase only for a redeem. A failure is
 * classed by its exception type.
 */
package com.sydato.android.home.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydato.android.home.GuideApi;
import com.sydato.persistence.home.HomeGuide;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a guide, by its id or by redeeming a passphrase, and tells the listener how it went: the
 * guide, or the step the user must take first, or the error.
 */
public class GuideDetailsInteractor {

    public interface Listener {
        void onGuideDetailsFetched(HomeGuide guide);

        void onStartInviteFlow(HomeGuide guide);

        void onStartPassphraseFlow();

        void onInvalidRedeemCode();

        void onLoginRequired();

        void onUnknownError();

        void onNetworkError();

        void onAppUpgradeRequired();

        void onRateLimitedError();

        void onGuideAccessRejected();
    }

    /** The error code of a 403 for a guide that opens only with its passphrase. */
    static final String PASSPHRASE_REQUIRED = "passphrase_required";

    private final GuideApi api;
    private final Listener listener;

    public GuideDetailsInteractor(Context context, GuideApi api, Listener listener) {
        this.api = api;
        this.listener = listener;
    }

    /**
     * The body uses the keys that GuideApi.redeemGuide expects.
     */
    public void redeemGuide(String code, String spaceUid) {
        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        body.put("space", spaceUid);
        // true marks a redeem, which changes how a 404 is read.
        api.redeemGuide(body).enqueue(new GuideCallback(true));
    }

    public void getGuideDetails(int guideId, String spaceUid) {
        // false: here a 404 is an unknown error, not a wrong code.
        api.getGuideDetails(guideId, spaceUid).enqueue(new GuideCallback(false));
    }

    private class GuideCallback implements Callback<HomeGuide> {
        private final boolean redeem;

        GuideCallback(boolean redeem) {
            this.redeem = redeem;
        }

        @Override
        public void onResponse(Call<HomeGuide> call, Response<HomeGuide> response) {
            if (response.isSuccessful()) {
                // An invite-only guide goes to the invite flow instead of being shown.
                if (response.body().isInviteOnly()) {
                    listener.onStartInviteFlow(response.body());
                } else {
                    listener.onGuideDetailsFetched(response.body());
                }
                return;
            }
            // For example, 401 asks the user to log in, 426 asks for an app upgrade and 429
            // reports rate limiting. Any other status, such as 500, is an unknown error.
            switch (response.code()) {
                case 401:
                    listener.onLoginRequired();
                    break;
                case 403:
                    // The error body's code decides between the passphrase flow and a refusal. An
                    // unreadable body or a missing code gives null, which counts as a refusal.
                    if (PASSPHRASE_REQUIRED.equals(getErrorCode(response))) {
                        listener.onStartPassphraseFlow();
                    } else {
                        listener.onGuideAccessRejected();
                    }
                    break;
                case 404:
                    if (redeem) {
                        listener.onInvalidRedeemCode();
                    } else {
                        listener.onUnknownError();
                    }
                    break;
                case 426:
                    listener.onAppUpgradeRequired();
                    break;
                case 429:
                    listener.onRateLimitedError();
                    break;
                default:
                    listener.onUnknownError();
            }
        }

        @Override
        public void onFailure(Call<HomeGuide> call, Throwable t) {
            // IOException covers connection and timeout failures; any other throwable is an
            // unknown error.
            if (t instanceof IOException) {
                listener.onNetworkError();
            } else {
                listener.onUnknownError();
            }
        }
    }

    /** The "code" of an error body such as {"detail": "...", "code": "..."}; null if none. */
    private static String getErrorCode(Response<?> response) {
        try {
            // The error body can be read only once. A body that is not a JSON object makes
            // getAsJsonObject throw, which the catch below handles.
            JsonElement code = new JsonParser().parse(response.errorBody().string()).getAsJsonObject().get("code");
            return code == null ? null : code.getAsString();
        } catch (IOException | RuntimeException e) {
            // Any read or parse failure counts as no code.
            return null;
        }
    }
}
