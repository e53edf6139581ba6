// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering as a service that cannot be reached.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

/** The places of a lookup by id. */
public class PlaceBuffer extends PlacesResultBuffer<Place> {
    PlaceBuffer(Status status) {
        super(status);
    }
}
