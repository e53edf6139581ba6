package com.sydato.util;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class CrashlyticsUtil {

    private static final String KEY_GUIDE_ID = "guide_id";

    /** Tags the following crash reports with the guide that is open (an int or a String id). */
    public static void setKeyGuideId(Object guideId) {
        // A null id is recorded as the text "null"; the key stays until it is set again.
        Crashlytics.setString(KEY_GUIDE_ID, String.valueOf(guideId));
    }

    /** Reports a guide database fault (e.g. corrupt) with the guide, the event and the file that failed. */
    public static void sendDatabaseDebugReportForEvent(Database database, RuntimeException e,
                                                       int guideId, long eventId) {
        // The guide is tagged before the exception is logged, so that report carries it.
        setKeyGuideId(guideId);
        // Only a StandardDatabase exposes its file; any other Database is reported as "unknown".
        String path = database instanceof StandardDatabase
                ? ((StandardDatabase) database).getSQLiteDatabase().getPath() : "unknown";
        Crashlytics.log("Faulty database " + path + " reading event " + eventId);
        // Logged as a non-fatal report; the exception is not rethrown here.
        Crashlytics.logException(e);
    }
}
