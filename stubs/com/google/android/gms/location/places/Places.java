// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering as a service that cannot be reached.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

/** Entry point of the place queries: every query ends with the service unreachable. */
public class Places {
    private static final Status UNREACHABLE = new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Places is not available");

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                      LatLngBounds bounds, AutocompleteFilter filter) {
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(UNREACHABLE));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            return PendingResults.immediatePendingResult(new PlaceBuffer(UNREACHABLE));
        }
    };
}
