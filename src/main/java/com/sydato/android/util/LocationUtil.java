/*
 * Converts coordinates or a Place into addresses with the platform Geocoder, builds square
 * LatLngBounds around a location, and searches places through the Google Places GeoData API.
 * searchForLocations first fetches autocomplete predictions and then resolves each prediction's
 * place id to a Place, wrapping it in the app's Location type. The Places calls use await and so
 * block the calling thread until each result arrives. Failures become null results rather than
 * exceptions.
 */
package com.sydato.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LocationUtil {

    /**
     * Requests at most one result. Returns null when the Geocoder throws on I/O or on out-of-range
     * coordinates, since both exceptions are swallowed.
     */
    public static List<Address> getAddressesFromLocation(Context context, double latitude, double longitude) {

        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch(IOException e) {
            // Catch network or other I/O problems
        } catch(IllegalArgumentException e) {
            // Catch invalid latitude or longitude values
        }

        return addresses;
    }

    public static String getAddressStringFromLocation(Context context, double latitude, double longitude) {
        String addressString = null;
        List<String> addressLines = new ArrayList<>();

        List<Address> addresses = getAddressesFromLocation(context, latitude, longitude);

        if(addresses != null && addresses.size() != 0) {
            Address address = addresses.get(0);
            // getMaxAddressLineIndex is inclusive, so the bound uses <=. An address with no lines
            // reports -1 and joins to an empty string.
            for(int i = 0; i <= address.getMaxAddressLineIndex(); i ++) {
                addressLines.add(address.getAddressLine(i));
            }

            addressString = TextUtils.join(" ", addressLines);
        } else {
            // Fallback when nothing is found: the raw coordinates with six decimals. Example: 1.5,
            // 2.25 gives "1.500000,2.250000" in the default locale's number format.
            addressString = String.format("%f,%f", latitude, longitude);
        }

        return addressString;
    }

    public static Address getAddressFromLocation(Context context, double latitude, double longitude) {
        Address address = null;

        List<Address> addresses = getAddressesFromLocation(context, latitude, longitude);

        if(addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0);
        }

        return address;
    }

    /**
     * The place must be non-null and have a LatLng; only its coordinates are used for the lookup.
     */
    public static Address getAddressFromPlace(Context context, Place place) {
        Address address = null;

        List<Address> addresses = getAddressesFromLocation(context, place.getLatLng().latitude, place.getLatLng().longitude);

        if(addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0);
        }

        return address;
    }

    /**
     * Builds a square of deltaDegree on each side in both axes. Example: center (10, 20) with 0.5
     * gives southwest (9.5, 19.5) and northeast (10.5, 20.5).
     */
    public static LatLngBounds getBoundsAroundLocation(Location l, double deltaDegree) {
        LatLng center = new LatLng(l.getLatitude(), l.getLongitude());
        LatLng northeast = new LatLng(center.latitude + deltaDegree, center.longitude + deltaDegree);
        LatLng southwest = new LatLng(center.latitude - deltaDegree, center.longitude - deltaDegree);

        return LatLngBounds.builder().include(northeast).include(southwest).build();
    }

    /**
     * Returns null when there are no predictions. Each prediction costs one blocking place lookup,
     * and predictions whose lookup fails are dropped from the list.
     */
    public static List<com.sydato.android.schedule.adhoc.Location> searchForLocations(GoogleApiClient googleApiClient, String phrase, LatLngBounds latLngBounds, AutocompleteFilter autocompleteFilter) {
        List<AutocompletePrediction> predictions = searchForPlaces(googleApiClient, phrase, latLngBounds, autocompleteFilter);

        List<com.sydato.android.schedule.adhoc.Location> locations = null;
        if(predictions != null && !predictions.isEmpty()) {
            locations = new ArrayList<>();
            for(AutocompletePrediction prediction : predictions) {
                Place place = getPlaceFromPlaceId(googleApiClient, prediction.getPlaceId());
                if(place != null) {
                    locations.add(new com.sydato.android.schedule.adhoc.Location(place));
                }
            }
        }

        return locations;
    }

    /**
     * Returns null if the client is not connected or the request fails. The wait is capped at 60
     * seconds, and freezeAndClose copies the predictions before the buffer is closed.
     */
    public static List<AutocompletePrediction> searchForPlaces(GoogleApiClient googleApiClient, String phrase, LatLngBounds latLngBounds, AutocompleteFilter autocompleteFilter) {
        if(googleApiClient.isConnected()) {
            AutocompletePredictionBuffer autoCompleteResult =
                    Places.GeoDataApi.getAutocompletePredictions(googleApiClient, phrase, latLngBounds, autocompleteFilter).await(60, TimeUnit.SECONDS);

            if (autoCompleteResult.getStatus().isSuccess()) {
                return DataBufferUtils.freezeAndClose(autoCompleteResult);
            }
            else {
                // release the result buffer
                autoCompleteResult.release();
            }
        }

        return null;
    }

    /**
     * Waits without a timeout. On success only the first place in the buffer is returned.
     */
    public static Place getPlaceFromPlaceId(GoogleApiClient googleApiClient, String placeId) {
        if(googleApiClient.isConnected()) {
            PlaceBuffer places = Places.GeoDataApi.getPlaceById(googleApiClient, placeId).await();

            if(places.getStatus().isSuccess()) {
                // a frozen copy outlives the released result buffer
                Place place = places.get(0).freeze();
                places.release();
                return place;
            } else {
                // no place found, release the result buffer
                places.release();
            }
        }

        return null;
    }

}
