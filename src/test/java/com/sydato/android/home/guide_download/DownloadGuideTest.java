/*
 * Robolectric tests of DownloadGuideActivity, opened with a guide read from the API server that
 * StandInApi provides, or with a guide built from JSON that the server lacks. open builds the
 * sheet with extras preferring the "acme" space, and details fetches a guide through GuideApi. The
 * tests click the download button, then check its label, the stored guide sets and bundle files,
 * and the intents the sheet starts.
 */
package com.sydato.android.home.guide_download;

import static com.sydato.android.util.TestApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.StandInApi;
import com.sydato.android.mapview.LocationViewCompat;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H3: the download sheet and the download; H10: its map pin without Play services. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInApi api = new StandInApi();

    private DownloadGuideActivity open(HomeGuide guide) {
        // The "acme" preferred space is what later places the guide in acme and puts spaceUid acme
        // on the open intent.
        DownloadExtras extras = new DownloadExtras.Builder().downloadMethod("link").preferredSpace("acme").gatingMethod("public").build();
        return Robolectric.buildActivity(DownloadGuideActivity.class,
                DownloadGuideActivity.Companion.makeIntent(app, guide, extras)).setup().get();
    }

    private HomeGuide details(int id) throws Exception {
        // Goes through the host that the rule set, so the guide matches what the server serves.
        return RetrofitProvider.newBuilderApi(GuideApi.class).getGuideDetails(id, null).execute().body();
    }

    @Test
    public void theSheetDownloadsTheGuideIntoItsSpacesThenOpensIt() throws Exception {
        DownloadGuideActivity activity = open(details(101));
        assertEquals("Spring Expo 2030", ((TextView) activity.findViewById(R.id.detailsHeader)).getText().toString());
        assertEquals("Expo Hall", ((TextView) activity.findViewById(R.id.detailsLocation)).getText().toString());
        Button button = activity.findViewById(R.id.downloadButtonView);
        assertEquals(app.getString(R.string.GET), button.getText().toString());

        button.performClick();
        // The label changes to DOWNLOADING on the click itself, and to OPEN_BUTTON only when the
        // download completes.
        assertEquals(app.getString(R.string.DOWNLOADING), button.getText().toString());
        await(() -> button.getText().toString().equals(app.getString(R.string.OPEN_BUTTON)));
        assertEquals("Spring Expo 2030", GuideSet.get().getDownloadedWithId(101).getName());
        // Stored in the preferred space acme and not in harbor.
        assertNotNull(GuideSet.forSpace("acme").getDownloadedWithId(101));
        assertNull(GuideSet.forSpace("harbor").getDownloadedWithId(101));

        button.performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        // Opening relaunches the app's launcher screen with the guide id and space, rather than
        // starting the container directly.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), start.getComponent());
        assertEquals(101, start.getIntExtra("guideId", -1));
        assertEquals("acme", start.getStringExtra("spaceUid"));
    }

    @Test
    public void aFailedDownloadInstallsNothing() throws Exception {
        // Guide 999 with the product identifier "gone" and no spaces, built locally so that its
        // download fails.
        HomeGuide gone = new Gson().fromJson("{\"id\": 999, \"product_identifier\": \"gone\", \"name\": \"Gone\", \"spaces\": []}", HomeGuide.class);
        DownloadGuideActivity activity = open(gone);
        Button button = activity.findViewById(R.id.downloadButtonView);
        button.performClick();
        // The button being enabled again marks the end of the attempt, and its label falls back to
        // GET.
        await(button::isEnabled);
        assertEquals(app.getString(R.string.GET), button.getText().toString());
        assertNull(GuideBundleFactory.get("gone", app));
        // Neither a bundle nor a database file for the guide is left behind.
        assertFalse(new File(app.getCacheDir(), "gone.db").exists());
    }

    @Test
    public void withoutPlayServicesTheMapHidesAndTheVenueOpensTheMapsApp() throws Exception {
        DownloadGuideActivity activity = open(details(101));
        LocationViewCompat map = activity.findViewById(R.id.locationMap);
        // Robolectric provides no Play services, so the map view stays empty and is hidden.
        assertTrue(map.isEmptyLocationView());
        assertEquals(View.GONE, map.getVisibility());

        activity.findViewById(R.id.detailsLocation).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI gives the coordinates both as the centre and in the query, with the venue
        // name encoded: "Expo Hall" becomes Expo%20Hall.
        assertEquals("geo:39.78,-89.65?q=39.78,-89.65(Expo%20Hall)", maps.getDataString());
    }
}
