package com.sydato.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app-wide database (spaces, guide-space relations, sync tables), creating its tables
 * on first use. Every instance shares one open connection to the file.
 */
public class GuidebookDatabase {

    private static final String NAME = "guidebook.db";

    /**
     * Shared by all instances and guarded by the class lock, so every instance uses one
     * connection.
     */
    private static SQLiteOpenHelper helper;

    private final SQLiteDatabase db;

    public GuidebookDatabase(Context context) {
        synchronized (GuidebookDatabase.class) {
            String path = context.getDatabasePath(NAME).getPath();
            // A new helper when the file is another one (another user's or a test's data dir)
            if (helper == null || !path.equals(helper.getWritableDatabase().getPath())) {
                // The application context, because a static helper would otherwise hold an
                // activity alive.
                helper = new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, DaoMaster.SCHEMA_VERSION) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // onCreate runs only for a new file, so the tables cannot exist yet and
                        // ifNotExists is false.
                        DaoMaster.createAllTables(new StandardDatabase(db), false);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            // May create the file and run onCreate; it sits inside the lock, so two threads never
            // build two helpers.
            db = helper.getWritableDatabase();
        }
    }

    /**
     * A session without an identity scope: every query reads the stored rows, so an entity a
     * caller has changed is never mistaken for the stored one.
     */
    public DaoSession newAppSession() {
        return new DaoMaster(new StandardDatabase(db)).newSession(IdentityScopeType.None);
    }
}
