/*
 * Turns a date into a short relative-time label. Within a threshold of the current time it returns
 * one of two fixed strings, chosen by the sign of the difference; otherwise it returns Android's
 * DateUtils relative span with second resolution.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.sydato.android.R;
import com.sydato.util.DateUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RelativeTimeUtil {

    /**
     * Both thresholds default to 15 seconds.
     */
    public static String getRelativeTimeSpanString(Context context, Date time) {
        return getRelativeTimeSpanString(context, time, 15L, R.string.JUST_NOW, 15L, R.string.NOW, false);
    }

    public static String getRelativeTimeSpanString(Context context, Date time, boolean insertSeparator) {
        return getRelativeTimeSpanString(context, time, 15L, R.string.JUST_NOW, 15L, R.string.NOW, insertSeparator);
    }

    public static String getRelativeTimeSpanString(Context context, Date time, long timeJustNowThreshold, int timeJustNowStringId, long timeNowThreshold, int timeNowStringId, boolean insertSeparator) {
        if(context == null || time == null) {
            return "";
        }

        long timeDelta = DateUtil.getTimeDifferenceFromNow(time);
        // toSeconds truncates toward zero, so -999 ms becomes 0 and takes the NOW branch, -8000 ms
        // becomes -8 and gives JUST_NOW, and 20000 ms passes both thresholds.
        long timeDiff = TimeUnit.MILLISECONDS.toSeconds(timeDelta);

        //' just now'
        if (timeDiff < 0 && Math.abs(timeDiff) < timeJustNowThreshold) {
            return context.getResources().getString(timeJustNowStringId);
        }
        //' now'
        else if (timeDiff >= 0 && Math.abs(timeDiff) < timeNowThreshold) {
            return context.getResources().getString(timeNowStringId);
        }

        return DateUtils.getRelativeTimeSpanString(time.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, insertSeparator ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }
}
