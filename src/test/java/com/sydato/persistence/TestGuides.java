package com.sydato.persistence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.util.TestApi;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.stubserver.GuideEndpoints;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Installs small guides the way a download leaves them: a folder with a guide.db. */
public class TestGuides {

    /**
     * Handed to the data layer wherever it asks for an alarm receiver class. Its onReceive does
     * nothing.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** Starts the data layer as the app does. */
    public static Application start() {
        // Each test class calls this from a field initialiser, and JUnit makes a new instance per
        // test. So every test runs against the data layer set up on that test's application.
        Application app = RuntimeEnvironment.getApplication();
        GuideSet.init(app, AlarmReceiver.class);
        SpacesManager.init(app);
        return app;
    }

    /**
     * Lays a guide out as files/guides/<productId>/guide.db with one guide row whose id is the one
     * GuideSet.getDownloadedWithId looks up. The handle is returned open so the caller can add
     * rows.
     */
    public static SQLiteDatabase install(Context context, String productId, int id) {
        File dir = new File(new File(context.getFilesDir(), "guides"), productId);
        // openOrCreateDatabase makes the file but not its folders.
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "guide.db"), null);
        GuideEndpoints.createTables(db);
        // Tests assert on these fixed values: version 3, the New York zone (reminder alarm times
        // follow it), the 2030-05-01 start, preview 1, and owner '77', which is read back as the
        // int 77.
        db.execSQL("INSERT INTO guidebook_guide (id, productIdentifier, name, guideVersion, timezone, startDate, "
                + "endDate, isPreview, owner_id) VALUES (?, ?, ?, 3, 'America/New_York', '2030-05-01', "
                + "'2030-05-03 18:00:00', 1, '77')", new Object[] { id, productId, "Guide " + productId });
        return db;
    }

    /**
     * Gets the API stand-in's guide 42 with the download sheet (Get, then Open) and opens the guide's
     * screen that the home screen, which Open starts on the guide, opens.
     */
    public static ContainerActivity download(Application app) throws Exception {
        // Guide 42 is the guide the later screens and sync tests refer to.
        HomeGuide guide = RetrofitProvider.newBuilderApi(GuideApi.class).getGuideDetails(42, null).execute().body();
        DownloadExtras extras = new DownloadExtras.Builder().downloadMethod("link").preferredSpace("guidebook").gatingMethod("public").build();
        DownloadGuideActivity sheet = Robolectric.buildActivity(DownloadGuideActivity.class,
                DownloadGuideActivity.Companion.makeIntent(app, guide, extras)).setup().get();
        Button button = sheet.findViewById(R.id.downloadButtonView);
        // The first click starts the download. The label turns to OPEN_BUTTON only when the
        // download has finished, and the second click then opens the guide.
        button.performClick();
        TestApi.await(() -> button.getText().toString().equals(app.getString(R.string.OPEN_BUTTON)));
        button.performClick();
        // The sheet's Open starts the home screen. That started intent is built into a real
        // activity so its own start-up runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        // The home screen stores the current space it fetched, so the guide's screen finds it up to date
        TestApi.await(() -> SpacesManager.get().getCurrentSpace().getLastUpdated() != null);
        ContainerActivity screen = open(shadowOf(home).getNextStartedActivity());
        // The opening stays queued as started for a result (code -1): only what a test's taps start is left
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    /** The guide's screen on an installed guide, as a tap on it opens it. */
    public static ContainerActivity open(Context context, int guideId) throws InterruptedException {
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        return open(intent);
    }

    /**
     * The guide's screen that the intent opens, once it has checked its space: the first check
     * stores the space, and the screen restarts on it.
     */
    public static ContainerActivity open(Intent intent) throws InterruptedException {
        ContainerActivity guide = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        TestApi.await(() -> SpacesManager.get().getCurrentSpace().getLastUpdated() != null);
        // If the first space check finished this screen, follow the restart it queued. This
        // recurses until a screen stays open.
        return guide.isFinishing() ? open(shadowOf(guide).getNextStartedActivity()) : guide;
    }

    /** Picks the guide's menu item of that name, as a user taps it. */
    public static void pick(ContainerActivity guide, String name) {
        ListView menu = guide.findViewById(R.id.menuList);
        // Every item whose text equals the name is clicked, not just the first. The position also
        // serves as the row id.
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).toString().equals(name)) {
                menu.performItemClick(null, i, i);
            }
        }
    }
}
