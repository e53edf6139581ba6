package com.sydato.persistence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.persistence.guide.DaoMaster;
import com.sydato.persistence.guide.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Opens one downloaded guide's guide.db.
 */
public class GuideDatabase {

    private final DaoSession session;

    /**
     * @param eventAlarmReceiver the receiver of the guide's event reminders; not needed to read
     *                           the guide
     */
    public GuideDatabase(String dbPath, Context context, Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        // Opens an existing file only; a missing or unreadable file throws SQLiteException, and
        // nothing here creates tables.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        // The guide's own DaoMaster from persistence.guide, not the app database's one in this
        // package.
        session = new DaoMaster(new StandardDatabase(db)).newSession();
    }

    public DaoSession getSession() {
        return session;
    }
}
