package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Addresses of a point from the platform geocoder, and the search square around a location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationUtilTest.ShadowGeocoder.class)
public class LocationUtilTest {

    /** The platform geocoder with a set answer; it rejects coordinates off the globe as the platform does. */
    @Implements(Geocoder.class)
    public static class ShadowGeocoder {
        static final List<Address> results = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                throw new IllegalArgumentException("latitude == " + latitude);
            }
            return new ArrayList<>(results.subList(0, Math.min(maxResults, results.size())));
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anAddressJoinsItsLinesOrFallsBackToTheCoordinates() {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Austin, TX");
        ShadowGeocoder.results.add(address);

        assertEquals("1 Main St Austin, TX", LocationUtil.getAddressStringFromLocation(context, 30.25, -97.75));
        assertEquals("Austin, TX", LocationUtil.getAddressFromLocation(context, 30.25, -97.75).getAddressLine(1));
        assertEquals("95.000000,-97.750000", LocationUtil.getAddressStringFromLocation(context, 95, -97.75));

        ShadowGeocoder.results.clear();
        assertEquals("30.250000,-97.750000", LocationUtil.getAddressStringFromLocation(context, 30.25, -97.75));
        assertNull(LocationUtil.getAddressFromLocation(context, 30.25, -97.75));
    }

    @Test
    public void theBoundsAreASquareAroundTheLocation() {
        Location location = new Location("test");
        location.setLatitude(10);
        location.setLongitude(20);

        LatLngBounds bounds = LocationUtil.getBoundsAroundLocation(location, 0.5);
        assertEquals(9.5, bounds.southwest.latitude, 1e-9);
        assertEquals(19.5, bounds.southwest.longitude, 1e-9);
        assertEquals(10.5, bounds.northeast.latitude, 1e-9);
        assertEquals(20.5, bounds.northeast.longitude, 1e-9);
    }
}
