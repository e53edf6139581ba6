/*
 * Tests several helpers under Robolectric: AnimatorUtil's layout animators, RelativeTimeUtil's
 * wording, and LocationUtil's geocoding and search bounds. Through @Config, ShadowGeocoder
 * replaces the platform Geocoder for every test in the class. It answers from its static results
 * list, which the tests fill and clear themselves. Each test instance builds its own Activity to
 * serve as context and view host.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Animators with the app's ease-out curve, "time ago" texts, addresses of a point and the search square around it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilTest.ShadowGeocoder.class)
public class UtilTest {

    /** The platform geocoder with a set answer; it rejects coordinates off the globe as the platform does. */
    @Implements(Geocoder.class)
    public static class ShadowGeocoder {
        /**
         * Static and shared across instances, so the address test clears it itself before checking
         * the no-match case.
         */
        static final List<Address> results = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The range is checked before any lookup, so latitude 95 throws even when results
            // holds addresses. The message reports only the latitude.
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                throw new IllegalArgumentException("latitude == " + latitude);
            }
            // Returns a new list of at most maxResults entries. When results is empty it returns
            // an empty list, not null.
            return new ArrayList<>(results.subList(0, Math.min(maxResults, results.size())));
        }
    }

    /**
     * JUnit creates one instance per test method, so each test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void aLayoutAnimatorResizesTheViewEasingOut() {
        View view = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(40, 10));

        // With false, the height runs from 10 to 110 over 1000 ms while the width stays 40. With
        // true, as used further down, the width is animated instead.
        ValueAnimator height = AnimatorUtil.createLayoutAnimator(view, false, 1000, 0, 10, 110);
        height.setCurrentPlayTime(500);
        // Halfway through the time, the height is already past 80, well above the linear midpoint
        // of 60. That is what an ease-out curve gives: most of the change happens early.
        assertTrue(view.getLayoutParams().height > 80);
        height.setCurrentPlayTime(1000);
        assertEquals(110, view.getLayoutParams().height);
        assertEquals(40, view.getLayoutParams().width);

        // The width goes from 40 to 0, and jumping to the full 1000 ms checks that the end value
        // is written to the layout params.
        AnimatorUtil.createLayoutAnimator(view, true, 1000, 0, 40, 0).setCurrentPlayTime(1000);
        assertEquals(0, view.getLayoutParams().width);
    }

    @Test
    public void relativeTimeSaysJustNowNowOrHowLongAgo() {
        long now = System.currentTimeMillis();
        // Five seconds ago reads "Just now", and five seconds ahead reads "Now". The extra 5000 ms
        // on the longer spans keeps each gap beyond a full 3 hours or 2 days while the test runs.
        assertEquals("Just now", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now - 5000)));
        assertEquals("Now", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now + 5000)));
        assertEquals("3 hours ago", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now - 3 * 3600 * 1000 - 5000)));
        assertEquals("In 2 days", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now + 2 * 86400 * 1000 + 5000)));
        // A null date yields an empty string rather than an exception.
        assertEquals("", RelativeTimeUtil.getRelativeTimeSpanString(activity, null));
    }

    @Test
    public void anAddressJoinsItsLinesOrFallsBackToTheCoordinates() {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Austin, TX");
        ShadowGeocoder.results.add(address);

        // The address lines are joined with a single space. The second call returns the Address
        // object itself.
        assertEquals("1 Main St Austin, TX", LocationUtil.getAddressStringFromLocation(activity, 30.25, -97.75));
        assertEquals("Austin, TX", LocationUtil.getAddressFromLocation(activity, 30.25, -97.75).getAddressLine(1));
        // Latitude 95 makes the geocoder throw, and the result falls back to both coordinates with
        // six decimals each, joined by a comma.
        assertEquals("95.000000,-97.750000", LocationUtil.getAddressStringFromLocation(activity, 95, -97.75));

        ShadowGeocoder.results.clear();
        // With no matches, the string also falls back to the coordinates, while
        // getAddressFromLocation returns null.
        assertEquals("30.250000,-97.750000", LocationUtil.getAddressStringFromLocation(activity, 30.25, -97.75));
        assertNull(LocationUtil.getAddressFromLocation(activity, 30.25, -97.75));
    }

    @Test
    public void theBoundsAreASquareAroundTheLocation() {
        Location location = new Location("test");
        location.setLatitude(10);
        location.setLongitude(20);

        // A half-width of 0.5 around (10, 20) gives a south-west corner of (9.5, 19.5) and a
        // north-east corner of (10.5, 20.5).
        assertEquals(new LatLngBounds(new LatLng(9.5, 19.5), new LatLng(10.5, 20.5)),
                LocationUtil.getBoundsAroundLocation(location, 0.5));
    }
}
