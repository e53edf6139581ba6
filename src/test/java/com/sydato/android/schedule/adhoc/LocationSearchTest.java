/*
 * Tests of LocationSearchActivity opened for a result by CreateAdHocEventActivity. Each test sets
 * up location permission and a simulated GPS fix, captures the intent the caller fires through
 * LocationSearchActivity.start, and builds the search screen from that intent. It then types into
 * the search field or clicks a result row, the typed-text row or the remove button, and reads the
 * place the finishing activity returns under KEY_LOCATION. A refused permission is checked to
 * disable the search and to point its empty-state button at the app's settings.
 */
package com.sydato.android.schedule.adhoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.ui.component.ComponentEmptyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S5: the ad hoc event's place, searched near the device and handed back to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    /**
     * JUnit makes a new instance for each test, so TestGuides.start() runs before every test; the
     * returned Application is used both to grant permissions and to reach the location service's
     * shadow.
     */
    private final Application app = TestGuides.start();

    /**
     * Grants fine and coarse location so the search can run at once; openAsIs skips the grant,
     * which the refusal test needs.
     */
    private LocationSearchActivity open(Location current) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return openAsIs(current);
    }

    private LocationSearchActivity openAsIs(Location current) {
        // The fix is simulated before the screen is built, so a location lookup made during setup
        // already sees it; the first test relies on it to rank results, nearer place first.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(-97.74);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The request is not built by hand: a real caller runs start, and the intent is taken from
        // the caller's shadow, so its extras are exactly what start packs from the current place
        // and 7.
        CreateAdHocEventActivity caller = Robolectric.setupActivity(CreateAdHocEventActivity.class);
        LocationSearchActivity.start(caller, current, 7);
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // setup() drives create, start and resume, so the views are inflated and the screen is
        // live before the test acts on it.
        return Robolectric.buildActivity(LocationSearchActivity.class, request).setup().get();
    }

    /**
     * Waits for the activity to finish and requires RESULT_OK, then returns the parcelable under
     * KEY_LOCATION, which is null when the result carries no place.
     */
    private static Location handedBack(LocationSearchActivity activity) throws Exception {
        TestApi.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra(LocationSearchActivity.KEY_LOCATION);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlaceFoundNearTheDeviceIsHandedBackWhenPicked() throws Exception {
        LocationSearchActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.locationsRecyclerView);

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("convention");
        // Results arrive asynchronously, so the test waits for exactly two rows before reading
        // them.
        TestApi.await(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View nearest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Austin Convention Center", text(nearest, R.id.locationTitle));
        assertEquals("Boston Convention Center", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.locationTitle));
        // Picking the first row must return its name, address and latitude, the latter checked to
        // within 1e-9.
        nearest.performClick();

        Location picked = handedBack(activity);
        assertEquals("Austin Convention Center", picked.getName());
        assertEquals("500 E Cesar Chavez St, Austin, TX 78701", picked.getAddress());
        assertEquals(30.2635, picked.getLatitude(), 1e-9);
    }

    @Test
    public void withNoPlaceFoundTheTypedTextIsHandedBackAsTheName() throws Exception {
        LocationSearchActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.locationsRecyclerView);

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("Room 12");
        // A lone row is not enough: view type 1 marks the row that offers the typed text itself,
        // which a single search hit of another type would not satisfy.
        TestApi.await(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 1);
        // The title is looked up from the decor view because it lives inside the list's row, not
        // at a fixed place in the layout.
        assertEquals("Room 12", text(activity.getWindow().getDecorView(), R.id.adHocCustomEventTitle));
        activity.findViewById(R.id.customLocationContainer).performClick();

        Location typed = handedBack(activity);
        assertEquals("Room 12", typed.getName());
        // A place made from typed text carries the name only and no address.
        assertNull(typed.getAddress());
    }

    @Test
    public void aCurrentPlaceWithoutAnAddressShowsItsNameAloneAndOnceRemovedNoneIsHandedBack() throws Exception {
        // Only the name is set, so the screen must hide the address view rather than show it
        // empty.
        Location current = new Location();
        current.setName("Zilker Park Great Lawn");
        LocationSearchActivity activity = open(current);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.currentLocationContainer).getVisibility());
        assertEquals("Zilker Park Great Lawn", text(activity.getWindow().getDecorView(), R.id.adHocEventLocationTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.adHocEventLocationAddress).getVisibility());
        // Removing hides the current-place container; the back press that follows still finishes
        // with RESULT_OK, but with no place attached.
        activity.findViewById(R.id.removeLocation).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.currentLocationContainer).getVisibility());
        activity.onBackPressed();

        assertNull(handedBack(activity));
    }

    @Test
    public void aRefusedLocationPermissionSwapsTheSearchForALinkToTheAppSettings() {
        // No permission is granted; the denial is fed straight into onRequestPermissionsResult
        // with REQUEST_CODE_LOCATION, as the system would deliver it after a refusal.
        LocationSearchActivity activity = openAsIs(null);
        activity.onRequestPermissionsResult(PermissionsUtil.REQUEST_CODE_LOCATION,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(View.GONE, activity.findViewById(R.id.locationsRecyclerView).getVisibility());
        assertFalse(activity.findViewById(R.id.searchEditText).isEnabled());
        ((ComponentEmptyState) activity.findViewById(R.id.locationSearchEmptyState)).getButton().performClick();
        // The settings intent is read from the application's shadow, where the empty state's
        // button launch is recorded.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
