package com.sydato.android.schedule.adhoc;

import com.google.android.gms.location.places.Place;

/**
 * A place picked as the location of an ad hoc event.
 */
public class Location {

    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;

    public Location(Place place) {
        this.name = place.getName() != null ? place.getName().toString() : null;
        this.address = place.getAddress() != null ? place.getAddress().toString() : null;
        this.latitude = place.getLatLng().latitude;
        this.longitude = place.getLatLng().longitude;
    }

    public String getName() {
        return name;
    }
}
