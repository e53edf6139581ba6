/*
 * Lets the user pick a location for an ad hoc event and hands it back to the caller as the
 * activity result. A caller opens it with start() and may pass a Location under KEY_LOCATION.
 * Typed queries run as Places geo-data searches, bounded around the device's last known position,
 * and the results fill the LocationsAdapter list. Tapping the passed-in row, the custom query row
 * or a result, and pressing back, all go through returnLocationToCallingActivity. That method
 * looks up an address off the main thread, then sets RESULT_OK and finishes. Location permission
 * decides whether the search UI or the permission empty state is shown.
 */
package com.sydato.android.schedule.adhoc;

import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.sydato.android.R;
import com.sydato.android.feature.user.search.SearchActivity;
import com.sydato.android.util.LocationTracker;
import com.sydato.android.util.LocationUtil;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.ui.component.ComponentEmptyState;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends SearchActivity implements GoogleApiClient.OnConnectionFailedListener, LocationsAdapter.ItemClickListener {

    /**
     * Key for the search results saved across recreation in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String KEY_SEARCH_RESULTS = "search_results";
    /**
     * Used both for the incoming extra and for the Location put in the result Intent.
     */
    public static final String KEY_LOCATION = "location";

    private View currentLocationContainer;
    private TextView locationTitle;
    private TextView locationAddressView;
    private View removeLocation;
    private RecyclerView locationsRecyclerView;
    private View customLocationContainer;
    private TextView customEventTitle;
    private View loadingOverlay;
    private ComponentEmptyState permissionView;

    /**
     * Location supplied by the caller; removeLocation sets it to null, so later exits then return
     * null.
     */
    private Location passedInLocation;
    /**
     * Last query passed to search(); the custom-location row shows it and clickCustomLocation
     * names a new Location after it.
     */
    private String currentQuery;
    /**
     * The first call to search() only clears this flag, so no search runs and currentQuery stays
     * unset for that call.
     */
    private boolean firstLoad = true;

    private LocationsAdapter adapter;
    private LocationTracker locationTracker;
    private GoogleApiClient googleApiClient;
    /**
     * Kept so that a newer query can cancel a search that is still running.
     */
    private AsyncTaskLocationSearch asyncTaskLocationSearch;

    /**
     * When location is null no extras are added, so the screen opens without a current-location
     * row.
     */
    public static void start(AppCompatActivity activity, Location location, int requestCode) {
        Intent intent = new Intent(activity, LocationSearchActivity.class);
        if (location != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_LOCATION, location);
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentLocationContainer = findViewById(R.id.currentLocationContainer);
        locationTitle = (TextView) findViewById(R.id.adHocEventLocationTitle);
        locationAddressView = (TextView) findViewById(R.id.adHocEventLocationAddress);
        removeLocation = findViewById(R.id.removeLocation);
        locationsRecyclerView = (RecyclerView) findViewById(R.id.locationsRecyclerView);
        loadingOverlay = findViewById(R.id.loadingOverlayLocationSearch);
        customLocationContainer = findViewById(R.id.customLocationContainer);
        customEventTitle = (TextView) findViewById(R.id.adHocCustomEventTitle);
        permissionView = (ComponentEmptyState) findViewById(R.id.locationSearchEmptyState);

        removeLocation.setOnClickListener(view -> removeLocation());
        customLocationContainer.setOnClickListener(view -> clickCustomLocation());
        currentLocationContainer.setOnClickListener(view -> clickCurrentLocation());
        findViewById(R.id.backButton).setOnClickListener(view -> toolbarBackPressed());

        searchEditText.setHint(R.string.ENTER_LOCATION);

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
        locationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationsAdapter(this);
        // A null list makes the adapter report a single empty-state row, since getItemCount
        // returns 1 for null.
        adapter.setAllItems(null);
        locationsRecyclerView.setAdapter(adapter);

        locationTracker = new LocationTracker(getApplicationContext());

        // The extra is taken only when it is present and non-null; otherwise passedInLocation
        // stays null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_LOCATION) && getIntent().getExtras().getParcelable(KEY_LOCATION) != null) {
            passedInLocation = getIntent().getExtras().getParcelable(KEY_LOCATION);
        }

        // Nothing is saved for an empty list, so the restore yields null and the adapter keeps its
        // empty row.
        if (savedInstanceState != null) {
            ArrayList<Location> locations = savedInstanceState.getParcelableArrayList(KEY_SEARCH_RESULTS);
            adapter.setAllItems(locations);
        }

        // Shows the passed-in location row before any query has been typed.
        refreshCurrentLocation();

        permissionView.setTitle(
                getResources().getString(R.string.LOCATION_PERMISSION_SEARCH_MESSAGE,
                        getResources().getString(R.string.application_name))
        );
        permissionView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.displayPermissionScreen(getApplicationContext());
            }
        });

        // The answer to this request arrives in onRequestPermissionsResult, which switches between
        // the permission view and the search UI.
        if (!PermissionsUtil.hasLocationPermission(this)) {
            PermissionsUtil.showLocationRequest(LocationSearchActivity.this, R.string.LOCATION_PERMISSION_SEARCH_MESSAGE, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the permission is granted, display the normal search UI and start tracking location.
        if (PermissionsUtil.hasLocationPermission(this)) {
            togglePermissionView(false);
            // The tracker supplies the last known position that search() uses to bound results.
            locationTracker.startLocationTracking();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so tracking runs only while the screen is in the foreground.
        locationTracker.stopLocationTracking();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter.getAllItems() != null && !adapter.getAllItems().isEmpty()) {
            outState.putParcelableArrayList(KEY_SEARCH_RESULTS, new ArrayList<>(adapter.getAllItems()));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[],
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsUtil.REQUEST_CODE_LOCATION) {
            // A denied request shows the permission view and disables the search field; a grant
            // restores the normal rows.
            togglePermissionView(!PermissionsUtil.requestedPermissionGranted(grantResults));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back menu item returns the passed-in location; super is still called afterwards.
        if (item.getItemId() == R.id.backButton){
            returnLocationToCallingActivity(passedInLocation);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void search(final String query) {
        if (firstLoad) {
            firstLoad = false;
            return;
        }

        // Stored before refreshCurrentLocation so the custom row shows the new query text.
        currentQuery = query;
        refreshCurrentLocation();

        // With cancel(true), AsyncTask skips onPostExecute for the older task, so its results
        // cannot overwrite those of this query.
        if (asyncTaskLocationSearch != null && asyncTaskLocationSearch.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTaskLocationSearch.cancel(true);
        }

        android.location.Location lastLocation = locationTracker.getLastKnownLocation();
        // Without a last known position no search runs and the list keeps its previous contents.
        if (lastLocation != null) {
            asyncTaskLocationSearch = new AsyncTaskLocationSearch(googleApiClient, query, LocationUtil.getBoundsAroundLocation(lastLocation, 1.0), null) {
                @Override
                protected void onPostExecute(List<Location> results) {
                    super.onPostExecute(results);
                    // Results replace the whole list; null or an empty list both leave one
                    // empty-state row.
                    adapter.setAllItems(results);
                }
            };
            asyncTaskLocationSearch.execute();
        }
    }

    private void removeLocation(){
        passedInLocation = null;
        currentLocationContainer.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Let the user know the location search is down
        Snackbar.make(findViewById(android.R.id.content), R.string.ERROR_CHECK_CONNECTION, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The custom row is visible only for a non-empty query. The current row is visible only when
     * the passed-in location has a name, and its address line hides when the address is empty.
     */
    private void refreshCurrentLocation() {
        if (!TextUtils.isEmpty(currentQuery)) {
            customEventTitle.setText(currentQuery);
            customLocationContainer.setVisibility(View.VISIBLE);
        } else {
            customEventTitle.setText("");
            customLocationContainer.setVisibility(View.GONE);
        }

        if (passedInLocation != null && !TextUtils.isEmpty(passedInLocation.getName())) {
            locationTitle.setText(passedInLocation.getName());
            locationAddressView.setText(passedInLocation.getAddress());
            locationAddressView.setVisibility(!TextUtils.isEmpty(passedInLocation.getAddress()) ? View.VISIBLE : View.GONE);
            removeLocation.setVisibility(View.VISIBLE);
            currentLocationContainer.setVisibility(View.VISIBLE);
        } else {
            currentLocationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The custom location carries only a name; with an empty query the passed-in location is
     * returned instead.
     */
    private void clickCustomLocation() {
        if (!TextUtils.isEmpty(currentQuery)) {
            Location location = new Location();
            location.setName(currentQuery);
            returnLocationToCallingActivity(location);
        } else {
            returnLocationToCallingActivity(passedInLocation);
        }
    }

    private void clickCurrentLocation() {
        returnLocationToCallingActivity(passedInLocation);
    }

    private void toolbarBackPressed() {
        returnLocationToCallingActivity(passedInLocation);
    }

    @Override
    public void onItemClick(int position) {
        // getItem returns null for a position outside the list, such as the empty-state row.
        returnLocationToCallingActivity(adapter.getItem(position));
    }

    /**
     * Hiding the permission view calls refreshCurrentLocation, so the two rows follow the current
     * query and location instead of all becoming visible.
     */
    private void togglePermissionView(boolean show) {
        if (show) {
            customLocationContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            currentLocationContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        } else {
            refreshCurrentLocation();
        }

        locationsRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        permissionView.setVisibility(show ? View.VISIBLE : View.GONE);
        searchEditText.setEnabled(!show);
    }

    @Override
    public void onBackPressed() {
        returnLocationToCallingActivity(passedInLocation);
    }

    /**
     * The overlay stays up until onPostExecute finishes the activity.
     */
    private void returnLocationToCallingActivity(final Location location) {
        loadingOverlay.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Address>() {

            @Override
            protected Address doInBackground(Void... params) {
                // The lookup runs only when both coordinates are non-zero; latitude 0 with
                // longitude 10, for example, returns null here.
                if (location != null && location.getLatitude() !=0 && location.getLongitude() != 0) {
                    return LocationUtil.getAddressFromLocation(getApplicationContext(), location.getLatitude(), location.getLongitude());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Address address) {
                super.onPostExecute(address);
                Intent result = new Intent();
                // Street, zipcode, city, state and country are overwritten from the address;
                // without an address the location is returned unchanged.
                if (location != null && address != null) {
                    location.setStreet(address.getThoroughfare());
                    location.setZipcode(address.getPostalCode());
                    location.setCity(address.getLocality());
                    location.setState(address.getAdminArea());
                    location.setCountry(address.getCountryName());
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(KEY_LOCATION, location);
                result.putExtras(bundle);
                // The result is RESULT_OK even when the location is null.
                setResult(RESULT_OK, result);
                finish();
            }
        }.execute();

    }
}
