/*
 * Reads RSS text into RssItem objects and answers two questions about them: whether two dates
 * share a calendar day, and where an entry's first image is. parse walks the XML with a pull
 * parser, and findImgUrl scans the description HTML each entry carries.
 */
package com.sydato.android.parsing;

import android.util.Xml;

import com.sydato.android.model.RssItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for reading and showing RSS entries.
 */
public class RssUtil {

    /**
     * Group 1 is the src value between single or double quotes; for example, <img class="x"
     * src='a.png'> gives a.png. Case is ignored, so <IMG SRC=...> matches too.
     */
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
        // The year is compared as well, because the day of year alone would equate the same date
        // in different years.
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

    /** The entries of an RSS feed, in its order. */
    public static List<RssItem> parse(String feed) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(feed));
        List<RssItem> items = new ArrayList<>();
        Map<String, String> fields = null;
        String tag = null;
        // Text is stored only inside an item (fields not null) and only under the innermost open
        // tag, so titles and descriptions outside items are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if (tag.equals("item")) {
                    fields = new HashMap<>();
                }
            } else if (event == XmlPullParser.TEXT && fields != null && tag != null) {
                fields.put(tag, parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item")) {
                    items.add(new RssItem(fields.get("title"), fields.get("pubDate"), fields.get("description")));
                    fields = null;
                }
                // Clearing tag on every end tag stops whitespace between elements, such as the
                // newline after </title>, from overwriting the field just read.
                tag = null;
            }
        }
        return items;
    }
}
