/*
 * Keeps the newest location fix from the enabled providers. Starting seeds it from each provider's
 * cached fix and subscribes to updates, every fix passes through onLocationChanged, and stopping
 * unsubscribes from all of them.
 */
package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device's location while tracking is on, through every enabled provider; the last
 * known location is the newest fix seen (null before any).
 */
public class LocationTracker implements LocationListener {

    /**
     * Asks each provider for updates no more often than every 30 seconds, and only after 50 metres
     * of movement.
     */
    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 50;

    private final LocationManager locationManager;
    private Location lastKnownLocation;

    public LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Callers check the location permission first. */
    @SuppressLint("MissingPermission")
    public void startLocationTracking() {
        // Only providers enabled right now are subscribed. One enabled later is not followed until
        // tracking starts again.
        for (String provider : locationManager.getProviders(true)) {
            onLocationChanged(locationManager.getLastKnownLocation(provider));
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        }
    }

    public void stopLocationTracking() {
        locationManager.removeUpdates(this);
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fix times decide, not arrival order. A fix from 1000 replaces one from 900, but a late
        // fix from 800 is dropped. Null fixes, such as a provider with nothing cached, are
        // ignored.
        if (location != null && (lastKnownLocation == null || location.getTime() >= lastKnownLocation.getTime())) {
            lastKnownLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
