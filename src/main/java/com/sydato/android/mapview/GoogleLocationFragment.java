/*
 * A map fragment that shows one pin at a given location, with most map controls turned off.
 * setLocation stores the coordinates and requests the map; onMapReady configures it, applies
 * padding and drops the pin. The padding leaves only a small box in the top-right corner, and
 * adjustForPadding shifts the camera to account for it. A global layout listener recomputes the
 * padding whenever the view's size changes and drops the pin again after a resize.
 */
package com.sydato.android.mapview;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleLocationFragment extends SupportMapFragment implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback, LocationView {

    private GoogleMap map;
    /**
     * The defaults 91 and 181 are outside the valid range, so validBounds rejects them and no pin
     * is drawn until setLocation is called.
     */
    private double lat = 91;
    private double lon = 181;
    /**
     * The last laid-out size of the view in pixels. It is 0 until the first layout pass.
     */
    private int height = 0;
    private int width = 0;
    private GoogleMap.OnMapClickListener mapClickListener;

    /**
     * The size in pixels of the box the padding leaves free, set from 35 dp and 73 dp in
     * onCreateView.
     */
    private int googleHeight;
    private int googleWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts dp to pixels. For example, at density 2 this gives 70 px high and 146 px wide.
        this.googleHeight = (int) (35 * getResources().getDisplayMetrics().density);
        this.googleWidth = (int) (73 * getResources().getDisplayMetrics().density);

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // if the map view is laid out before we get the location, when we try to
        // assign the center on the map, we end up with the center potentially being wrong
        // so what we want to do is wait until the view has finished laying out before updating
        // the center point based on the padding
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Computed before the fields are overwritten, so it compares the new size with the
                // old one.
                boolean resized = width != view.getWidth() || height != view.getHeight();
                width = view.getWidth();
                height = view.getHeight();
                updateMapPadding();
                // A pin dropped at another size is centred again for the new padding
                if (resized) dropPin();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        // Each call requests the map again, and onMapReady then drops the pin. A location set
        // before the map is available is therefore still shown.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setAllGesturesEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);

        // When loading finishes, onMapLoaded applies the padding again.
        this.map.setOnMapLoadedCallback(this);
        this.map.setMyLocationEnabled(false);

        updateMapPadding();
        dropPin();

        // Only a listener set before this callback is installed. One set later reaches the map on
        // the next onMapReady, which follows the next setLocation.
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

    private void updateMapPadding() {
        if (map != null) {
            map.setPadding(getGooglePaddingLeft(), 0, 0, getGooglePaddingBottom());
        }
    }

    /**
     * For example, a width of 1080 px with googleWidth 146 gives 934 px of left padding.
     */
    private int getGooglePaddingLeft() {
        return width - googleWidth;
    }

    private int getGooglePaddingBottom() {
        return height - googleHeight;
    }

    private void dropPin() {
        // Does nothing until both a valid location and a ready map are present.
        if (validBounds(lat, lon) && map != null) {
            updateMapPadding();
            LatLng latLng = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);

            // Removes any earlier marker so only one pin is shown.
            map.clear();
            map.addMarker(markerOptions);

            adjustForPadding(map, lat, lon);
        }
    }

    /**
     * Reads the longitude span between the screen origin and the padding corner, then converts it
     * to degrees per pixel. It scales that rate by the bottom padding to estimate the latitude
     * span. The camera moves to the pin offset by half of each span, at zoom 15. For example, a
     * 0.0934 degree span over 934 px gives 0.0001 per pixel. With 1000 px of bottom padding,
     * latitude shifts by 0.05 and longitude by 0.0467.
     */
    private void adjustForPadding(GoogleMap googleMap, double lat, double lon) {
        Projection projection = googleMap.getProjection();
        Point topLeft = new Point(0, 0);
        Point bottomRight = new Point(getGooglePaddingLeft(), getGooglePaddingBottom());

        LatLng gtopLeft = projection.fromScreenLocation(topLeft);
        LatLng gBottomRight = projection.fromScreenLocation(bottomRight);

        double lonShift = gBottomRight.longitude - gtopLeft.longitude;
        double lonPerPixel = lonShift / getGooglePaddingLeft();
        double latShift = getGooglePaddingBottom() * lonPerPixel; // lat degrees per pixel -- assuming lon and lat have same scale

        double newCenterLat = lat + (latShift/2.0);
        double newCenterLon = lon + (lonShift / 2.0);

        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(newCenterLat, newCenterLon), 15f));
    }

    /**
     * The bounds are inclusive, so ±90 and ±180 are accepted.
     */
    private boolean validBounds(double lat, double lon) {
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180;
    }
}
