package com.sydato.persistence;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.spaces.SpacesManager;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/** Installs small guides the way a download leaves them: a folder with a guide.db. */
public class TestGuides {

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** Starts the data layer as the app does. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        GuideSet.init(app, AlarmReceiver.class);
        SpacesManager.init(app);
        return app;
    }

    public static SQLiteDatabase install(Context context, String productId, int id) {
        File dir = new File(new File(context.getFilesDir(), "guides"), productId);
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "guide.db"), null);
        db.execSQL("CREATE TABLE guidebook_guide (id INTEGER PRIMARY KEY, theme_id, productIdentifier, name, description, image, "
                + "icon, url, rank, guideVersion, bundleVersion, updateDate, startDate, endDate, timezone, "
                + "shortName, owner_id, isPreview, inviteOnly, loginRequired, iconRaw, cover)");
        db.execSQL("INSERT INTO guidebook_guide (id, productIdentifier, name, guideVersion, timezone, startDate, "
                + "endDate, isPreview, owner_id) VALUES (?, ?, ?, 3, 'America/New_York', '2030-05-01', "
                + "'2030-05-03 18:00:00', 1, '77')", new Object[] { id, productId, "Guide " + productId });
        db.execSQL("CREATE TABLE guidebook_menuitem (id INTEGER PRIMARY KEY, name, purpose, url)");
        db.execSQL("CREATE TABLE guidebook_options (key, value)");
        db.execSQL("CREATE TABLE guidebook_event (id INTEGER PRIMARY KEY, startTime, endTime, guideId, name, rank, "
                + "allDay, allowAdd, locationString, maxCapacity, registeredAttendees, registrationStartTime, requireLogin, waitlist, "
                + "image, description, linkString, allowRating)");
        db.execSQL("CREATE TABLE guidebook_poi (id INTEGER PRIMARY KEY, guideId, name, description, image, linkString, "
                + "allowRating, locationString)");
        db.execSQL("CREATE TABLE guidebook_track (id INTEGER PRIMARY KEY, name, hexValue)");
        db.execSQL("CREATE TABLE guidebook_event_tracks (event_id INTEGER, track_id INTEGER)");
        db.execSQL("CREATE TABLE guidebook_location (id INTEGER PRIMARY KEY, name)");
        db.execSQL("CREATE TABLE guidebook_event_locations (id INTEGER PRIMARY KEY, event_id INTEGER, location_id INTEGER)");
        db.execSQL("CREATE TABLE guidebook_locationmetadata (id INTEGER PRIMARY KEY, location_id INTEGER, object_type, object_id INTEGER)");
        db.execSQL("CREATE TABLE guidebook_mapregion (id INTEGER PRIMARY KEY, location_id INTEGER)");
        return db;
    }
}
