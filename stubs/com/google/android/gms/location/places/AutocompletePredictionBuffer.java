// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering over the places in stubs/seed/adhoc_places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

/** The predictions of an autocomplete query. */
public class AutocompletePredictionBuffer extends PlacesResultBuffer<AutocompletePrediction> {
    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> items) {
        super(status, items);
    }
}
