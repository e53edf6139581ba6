// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering over the places in stubs/seed/adhoc_places.json.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.sydato.stubserver.ApiServer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Entry point of the place queries. Autocomplete finds the places whose name or address holds the
 * query, those inside the bounds first (the bounds bias, as Places does, and don't restrict).
 */
public class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlacesClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new PlacesClient(new Handler(looper), callbacks);
                }
            }, new Api.ClientKey<PlacesClient>());

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                      LatLngBounds bounds, AutocompleteFilter filter) {
            // The client and filter are ignored and no service is asked: the seed places are
            // matched here and returned as an already completed result, while the library fetches
            // predictions asynchronously from Play services.
            String phrase = query.trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> near = new ArrayList<>();
            List<AutocompletePrediction> far = new ArrayList<>();
            for (SeedPlace place : seedPlaces()) {
                if (!phrase.isEmpty() && place.holds(phrase)) {
                    (bounds == null || bounds.contains(place.getLatLng()) ? near : far).add(place.prediction());
                }
            }
            near.addAll(far);
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, near));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            // Also answered at once from the seed, ignoring the client.
            List<Place> found = new ArrayList<>();
            for (SeedPlace place : seedPlaces()) {
                if (Arrays.asList(placeIds).contains(place.id)) {
                    found.add(place);
                }
            }
            return PendingResults.immediatePendingResult(new PlaceBuffer(Status.RESULT_SUCCESS, found));
        }
    };

    private static List<SeedPlace> seedPlaces() {
        List<SeedPlace> places = new ArrayList<>();
        for (JsonObject json : ApiServer.seedList("adhoc_places")) {
            places.add(new SeedPlace(json));
        }
        return places;
    }

    private static class SeedPlace implements Place {
        final String id;
        final String name;
        final String address;
        final LatLng latLng;

        SeedPlace(JsonObject json) {
            id = json.get("id").getAsString();
            name = json.get("name").getAsString();
            address = json.has("address") ? json.get("address").getAsString() : null;
            latLng = new LatLng(json.get("lat").getAsDouble(), json.get("lng").getAsDouble());
        }

        boolean holds(String phrase) {
            return name.toLowerCase(Locale.ROOT).contains(phrase)
                    || address != null && address.toLowerCase(Locale.ROOT).contains(phrase);
        }

        AutocompletePrediction prediction() {
            return new AutocompletePrediction() {
                public String getPlaceId() { return id; }
                // Returns this object, not the immutable copy the library's freeze makes; a seed
                // place holds no buffer data to detach.
                public AutocompletePrediction freeze() { return this; }
                public boolean isDataValid() { return true; }
            };
        }

        public CharSequence getName() { return name; }
        public CharSequence getAddress() { return address; }
        public LatLng getLatLng() { return latLng; }
        public Place freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    /** The client of the place queries: it connects at once, as no Play services runtime is needed here. */
    private static class PlacesClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        PlacesClient(Handler handler, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = handler;
            this.callbacks = callbacks;
        }

        /**
         * Reports a successful connection on the client's looper without binding to Google Play
         * services, which the library's client requires.
         */
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            handler.post(() -> {
                connected = true;
                progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            });
        }

        public void disconnect() { connected = false; }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        public boolean requiresSignIn() { return false; }
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        public boolean requiresAccount() { return false; }
        public boolean requiresGooglePlayServices() { return false; }
        public boolean providesSignIn() { return false; }
        public Intent getSignInIntent() { return null; }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        public IBinder getServiceBrokerBinder() { return null; }
        public Feature[] getRequiredFeatures() { return new Feature[0]; }
        public String getEndpointPackageName() { return null; }
        public int getMinApkVersion() { return 0; }
        public Feature[] getAvailableFeatures() { return new Feature[0]; }
    }
}
