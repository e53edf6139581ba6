/*
 * Keeps the four search inputs from the constructor and runs LocationUtil.searchForLocations with
 * them on the AsyncTask's background thread. A caller receives the list by overriding
 * onPostExecute, which AsyncTask runs on the main thread, and starts the search with execute.
 */
package com.sydato.android.schedule.adhoc;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydato.android.util.LocationUtil;

import java.util.List;

/**
 * Searches places for a query in the background; the results (null when none) arrive in
 * onPostExecute.
 */
public class AsyncTaskLocationSearch extends AsyncTask<Void, Void, List<Location>> {

    private final GoogleApiClient googleApiClient;
    private final String query;
    private final LatLngBounds bounds;
    private final AutocompleteFilter filter;

    public AsyncTaskLocationSearch(GoogleApiClient googleApiClient, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        this.googleApiClient = googleApiClient;
        this.query = query;
        this.bounds = bounds;
        this.filter = filter;
    }

    @Override
    protected List<Location> doInBackground(Void... params) {
        // Whatever the search returns, null included, goes to onPostExecute unchanged.
        return LocationUtil.searchForLocations(googleApiClient, query, bounds, filter);
    }
}
