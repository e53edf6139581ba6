package com.sydato.android.parsing;

import com.sydato.android.model.RssItem;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for showing RSS entries.
 */
public class RssUtil {

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /** Whether both dates fall on the same day in the device's zone; two missing dates are equal. */
    public static boolean dateEquals(Date first, Date second) {
        if (first == null || second == null) {
            return first == second;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The source of the first image in the entry's HTML, or null. */
    public static String findImgUrl(RssItem item) {
        if (item.getDescription() == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(item.getDescription());
        return matcher.find() ? matcher.group(1) : null;
    }
}
