// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering as a service that cannot be reached.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

/** The predictions of an autocomplete query. */
public class AutocompletePredictionBuffer extends PlacesResultBuffer<AutocompletePrediction> {
    AutocompletePredictionBuffer(Status status) {
        super(status);
    }
}
