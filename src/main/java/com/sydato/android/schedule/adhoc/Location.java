package com.sydato.android.schedule.adhoc;

import com.google.android.gms.location.places.Place;

/**
 * A place picked as the location of an ad hoc event.
 */
public class Location {

    private final String name;

    public Location(Place place) {
        this.name = place.getName() != null ? place.getName().toString() : null;
    }

    public String getName() {
        return name;
    }
}
