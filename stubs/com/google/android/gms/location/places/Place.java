// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering over the places in stubs/seed/adhoc_places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

/** A place found by its id. */
public interface Place extends Freezable<Place> {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
