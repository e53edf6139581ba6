/*
 * Checks whether a named table exists in a database by querying sqlite_master.
 */
package com.sydato.persistence.migration;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

public class Utils {

    public static boolean tableExists(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { table });
        try {
            // True when any row matches; the cursor is closed in finally whatever happens.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
