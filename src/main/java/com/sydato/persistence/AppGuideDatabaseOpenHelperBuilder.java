package com.sydato.persistence;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds the open helper of a guide's app_guide.db, the app's own file beside the downloaded
 * guide.db. Its tables are created by the features that keep per-guide data in it.
 */
public class AppGuideDatabaseOpenHelperBuilder {

    /**
     * Both callbacks are empty, so raising this number only stamps the new version on existing
     * files.
     */
    private static final int VERSION = 1;

    private Application context;
    private String location;

    public AppGuideDatabaseOpenHelperBuilder setContext(Application context) {
        this.context = context;
        return this;
    }

    /** The absolute path of the database file. */
    public AppGuideDatabaseOpenHelperBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    /**
     * Nothing is opened here; the file is created or opened on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public SQLiteOpenHelper build() {
        return new SQLiteOpenHelper(context, location, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
