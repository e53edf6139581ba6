package com.sydato.android.mapview;

/**
 * A view that shows one place on a map.
 */
public interface LocationView {
    /**
     * Takes latitude first, then longitude, as two separate values.
     */
    void setLocation(double lat, double lon);
}
