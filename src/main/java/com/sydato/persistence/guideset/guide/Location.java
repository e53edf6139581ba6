/*
 * Holds a venue's address and coordinates, filled either from the venue element of an XML pull
 * parser or from the first row of guidebook_venue. Both paths go through set(), which matches
 * field names case-insensitively and ignores unknown ones. toVenue passes the fields to
 * Venue.Builder. Coordinates that are never set stay 0.0.
 */
package com.sydato.persistence.guideset.guide;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.sydato.persistence.guide.Venue;

import java.io.IOException;

import org.greenrobot.greendao.database.Database;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Where a guide's event takes place, read from the guide's XML or its guide.db.
 */
public class Location {

    public String street;
    public String city;
    public String state;
    public String name;
    public String zipcode;
    public double latitude;
    public double longitude;

    /**
     * Reads the children of the &lt;venue&gt; element the parser is on, and stops on its end
     * tag.
     */
    public Location(XmlPullParser parser) throws XmlPullParserException, IOException {
        // This is the depth of the venue start tag. The loop stops only at an end tag back at this
        // depth, so a child's end tag does not end it.
        int depth = parser.getDepth();
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // nextText reads through the child's end tag, so a child such as a city element
            // holding text sets city, and the following next() moves on to the next sibling.
            if (eventType == XmlPullParser.START_TAG) {
                set(parser.getName(), parser.nextText());
            }
            eventType = parser.next();
        }
    }

    /**
     * Reads the venue row (guidebook_venue) of a guide's guide.db; a guide without one has an
     * empty location.
     */
    public Location(Context context, String id, Database db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT name, street, city, state, zipcode, latitude, longitude FROM guidebook_venue", null);
            // Only the first row is read; with no rows, the strings stay null and the coordinates
            // 0.0.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    set(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        } catch (SQLException e) {
            // A missing table raises SQLException, which is logged, and the location is left
            // empty.
            Log.w("Guidebook", "No venue in guide " + id + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void set(String field, String value) {
        if (field.equalsIgnoreCase("street")) {
            street = value;
        } else if (field.equalsIgnoreCase("city")) {
            city = value;
        } else if (field.equalsIgnoreCase("state")) {
            state = value;
        } else if (field.equalsIgnoreCase("name")) {
            name = value;
        } else if (field.equalsIgnoreCase("zipcode")) {
            zipcode = value;
        } else if (field.equalsIgnoreCase("latitude") && value != null) {
            latitude = Double.parseDouble(value);
        } else if (field.equalsIgnoreCase("longitude") && value != null) {
            longitude = Double.parseDouble(value);
        }
    }

    public Venue toVenue() {
        return new Venue.Builder(street, city, state, name, zipcode)
                .coordinates(latitude, longitude)
                .build();
    }
}
