package com.sydato.android.mapview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleLocationView extends MapView implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback, LocationView {
    private GoogleMap map;
    /**
     * 91 and 181 lie outside the valid ranges, so dropPin does nothing until setLocation supplies
     * real coordinates.
     */
    private double lat = 91;
    private double lon = 181;
    private int height = 0;
    private int width = 0;
    private GoogleMap.OnMapClickListener mapClickListener;
    private boolean locationSet = false;
    /**
     * locationSet records that coordinates arrived; locationShown records that a pin was actually
     * drawn, letting onMapReady drop a pin that came in before the map was ready.
     */
    private boolean locationShown = false;
    /**
     * Size, 35 by 73 dp converted to pixels, of the bottom-right area the padding leaves
     * uncovered; at density 3 it is 105 by 219 px.
     */
    private int googleHeight = (int) (35 * getResources().getDisplayMetrics().density);
    private int googleWidth = (int) (73 * getResources().getDisplayMetrics().density);

    public GoogleLocationView (Context context, AttributeSet attrs) {
        super(context, attrs);
        // The maps library is initialized before the map is requested.
        MapsInitializer.initialize(context);
        getMapAsync(this);

        // hide until google padding is set otherwise the pin
        // will appear at an awkward place on the map and jump
        setVisibility(INVISIBLE);
    }

    @Override
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        this.locationSet = true;

        dropPin();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setAllGesturesEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);

        this.map.setMyLocationEnabled(false);
        this.map.setOnMapLoadedCallback(this);

        updateMapPadding();

        // Handles setLocation having been called before the map existed, when dropPin returned
        // without drawing anything.
        if (locationSet && !locationShown) {
            dropPin();
        }

        if (mapClickListener != null) {
            this.map.setOnMapClickListener(mapClickListener);
        }
    }

    @Override
    public void onMapLoaded() {
        updateMapPadding();
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // if the map view is laid out before we get the location, when we try to
        // assign the center on the map, we end up with the center potentially being wrong
        // so what we want to do is wait until the view has finished laying out before updating
        // the center point based on the padding
        height = this.getMeasuredHeight();
        width = this.getMeasuredWidth();
        // Padding depends on the measured size, so it is recomputed on every measure pass.
        updateMapPadding();
    }

    private void updateMapPadding() {
        if (map != null) {
            map.setPadding(getGooglePaddingLeft(), 0, 0, getGooglePaddingBottom());
        }
    }

    private int getGooglePaddingLeft() {
        return width - googleWidth;
    }

    private int getGooglePaddingBottom() {
        return height - googleHeight;
    }

    private void dropPin() {
        // A missing map or out-of-range coordinates leave the view invisible.
        if (validBounds(lat, lon) && map != null) {
            locationShown = true;
            updateMapPadding();

            // now that the google padding is correct show the map.
            setVisibility(VISIBLE);

            LatLng latLng = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);

            map.clear();
            map.addMarker(markerOptions);

            adjustForPadding(map, lat, lon);
        }
    }

    private void adjustForPadding(GoogleMap googleMap, double lat, double lon) {
        Projection projection = googleMap.getProjection();
        Point topLeft = new Point(0, 0);
        Point bottomRight = new Point(getGooglePaddingLeft(), getGooglePaddingBottom());

        LatLng gtopLeft = projection.fromScreenLocation(topLeft);
        LatLng gBottomRight = projection.fromScreenLocation(bottomRight);

        double lonShift = gBottomRight.longitude - gtopLeft.longitude;
        // Divides by the left padding, which is 0 when the width equals googleWidth, giving an
        // infinite or NaN result.
        double lonPerPixel = lonShift / getGooglePaddingLeft();
        double latShift = getGooglePaddingBottom() * lonPerPixel; // lat degrees per pixel -- assuming lon and lat have same scale

        // Moves the camera by half the padded span so the pin sits in the small bottom-right area
        // left by the padding.
        double newCenterLat = lat + (latShift/2.0);
        double newCenterLon = lon + (lonShift / 2.0);

        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(newCenterLat, newCenterLon), 15f));
    }

    private boolean validBounds(double lat, double lon) {
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180;
    }
}
