/*
 * Chooses between the map fragment and an EmptyLocationView, and presents both behind a
 * FrameLayout. initialize must run before setLocation. When Play Services is available, initialize
 * looks up the GoogleLocationFragment in the hosting activity and routes map clicks to this view's
 * click listener. Otherwise it hides this view and adds an empty view. setLocation forwards to
 * whichever was chosen.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sydato.android.R;

/**
 * Whenever Google Play Services is available on the device, provides Google Maps as the map widget.
 * Otherwise it provides a hidden, empty text view.
 */
public class LocationViewCompat extends FrameLayout implements GoogleMap.OnMapClickListener {
    private LocationView locationView;
    private View.OnClickListener clickListener;
    /**
     * Holds the same object as locationView when the map is used, and null otherwise.
     */
    private GoogleLocationFragment googleLocationView;

    public LocationViewCompat(Context context) {
        super(context);
    }

    public LocationViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(double lat, double lon) {
        if (locationView != null) {
            locationView.setLocation(lat, lon);
        } else {
            googleLocationView.setLocation(lat, lon);
        }
    }
    /**
     * Determines whether or not the LocationView was created as the
     * non-interactive EmptyLocationView.
     * @return true if EmptyLocationView was used, false if actual map view was used
     */
    public boolean isEmptyLocationView() {
        return locationView instanceof EmptyLocationView;
    }

    /**
     * The listener is stored instead of being passed to the FrameLayout, so clicks arrive only
     * through onMapClick. With the empty view, it is never called.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public void initialize(Context ctx) {
        if (isGooglePlayServicesEnabled(ctx)) {
            // ctx must be an AppCompatActivity whose layout contains a GoogleLocationFragment with
            // this id.
            googleLocationView = (GoogleLocationFragment) ((AppCompatActivity)ctx).getSupportFragmentManager().findFragmentById(R.id.googleLocationView);
            locationView = googleLocationView;

            googleLocationView.setOnMapClickListener(this);
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        // GONE, so the view takes no space in the layout.
        setVisibility(GONE);
        EmptyLocationView emptyLocationView = new EmptyLocationView(getContext());
        addView(emptyLocationView);
        locationView = emptyLocationView;
        googleLocationView = null;
    }

    /**
     * Any exception thrown during the check counts as Play Services being unavailable.
     */
    private static boolean isGooglePlayServicesEnabled(Context context) {
        try {
            int playServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            return playServices == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These methods are empty, so calling them has no effect.
     */
    public void hideLocationViewCompat() {}

    public void onCreate(Bundle bundle) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}
}
