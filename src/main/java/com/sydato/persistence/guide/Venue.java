/*
 * Holds a venue's name, postal address and coordinates, and turns them into display text. A Venue
 * can be read from a JSONObject, from a streaming JsonReader or from an XML pull parser. Only the
 * XML path goes through Builder and so sets latitude and longitude; the other two leave both at
 * 0.0. Missing fields come out as empty strings from the JSONObject path and as null from the
 * JsonReader and XML paths.
 */
package com.sydato.persistence.guide;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sydato.persistence.guideset.guide.Location;
import com.sydato.util.Util1;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Venue implements Serializable {

    public String street;
    public String city;
    public String state;
    public String name;
    public String zipcode;
    public double longitude;
    public double latitude;

    /**
     * Coordinates are optional; if coordinates() is never called they stay 0.0.
     */
    public static class Builder {
        private String street;
        private String city;
        private String state;
        private String name;
        private String zipcode;

        private double longitude;
        private double latitude;

        public Builder(String street, String city, String state, String name, String zipcode) {
            this.street = street;
            this.city = city;
            this.state = state;
            this.name = name;
            this.zipcode = zipcode;
        }
        /**
         * Takes latitude first, then longitude, the reverse of the field order.
         */
        public Builder coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }
        public Venue build() {
            return new Venue(this);
        }
    }

    public static Venue parseVenue(JSONObject object) {
        if (object == null) {
            return null;
        }

        return new Venue(object);
    }

    /**
     * optString returns an empty string rather than null for absent keys; the coordinates are not
     * read and keep their default of 0.0.
     */
    public Venue(JSONObject object) {
        street = object.optString("street");
        city = object.optString("city");
        state = object.optString("state");
        name = object.optString("name");
        zipcode = object.optString("zipcode");
    }

    /**
     * The reader must be positioned at the start of an object. Fields whose value is JSON null are
     * skipped and stay null, and unknown keys are skipped too.
     */
    public static Venue readVenue(JsonReader reader) throws IOException {
        String street = null;
        String city = null;
        String state = null;
        String venueName = null;
        String zipcode = null;

        reader.beginObject();
        try {
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() != JsonToken.NULL) {
                    if (name.equals("street")) {
                        street = reader.nextString();
                    } else if (name.equals("city")) {
                        city = reader.nextString();
                    } else if (name.equals("state")) {
                        state = reader.nextString();
                    } else if (name.equals("name")) {
                        venueName = reader.nextString();
                    } else if (name.equals("zipcode")) {
                        zipcode = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
        } catch (EOFException e) {
            // A truncated stream is only logged. Whatever fields were already read are kept, and
            // the code goes on to endObject.
            Log.e("test", e.getMessage());
        }

        // Consumes the closing brace so the caller's reader is left just past this object.
        reader.endObject();

        return new Venue(street, city, state, venueName, zipcode);
    }

    private Venue(String street, String city, String state, String name, String zipcode) {
        this.street = street;
        this.city = city;
        this.state = state;
        this.name = name;
        this.zipcode = zipcode;
    }

    /**
     * Steps through parser events until the closing venue tag or the end of the document. On a
     * venue start tag it lets Location read the fields, then copies them. Parse errors are printed
     * and the values read so far are returned, so this never returns null; with no venue tag every
     * string is null and both coordinates are 0.
     */
    public static Venue parseVenue(XmlPullParser parser) {

        Location loc;
        String currStreet = null;
        String currCity = null;
        String currState = null;
        String currName = null;
        String currZipCode = null;
        double currLatitude = 0;
        double currLongitude = 0;

        try {
            int eventType = parser.getEventType();
            String tag = parser.getName();

            while (!isAtEnd(eventType, tag)) {
                // Checking the event type first means tag is dereferenced only on a START_TAG
                // event, where the parser supplies a name.
                if (eventType == XmlPullParser.START_TAG && tag.equalsIgnoreCase("venue")) {
                    loc = new Location(parser);
                    currStreet = loc.street;
                    currCity = loc.city;
                    currState = loc.state;
                    currName = loc.name;
                    currZipCode = loc.zipcode;
                    currLatitude = loc.latitude;
                    currLongitude = loc.longitude;
                }
                eventType = parser.next();
                tag = parser.getName();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return new Builder(currStreet, currCity, currState, currName, currZipCode)
                                .coordinates(currLatitude, currLongitude)
                                .build();
    }

    /**
     * The short-circuit means tag is only compared on END_TAG events; for text or end-of-document
     * events it may be null.
     */
    private static boolean isAtEnd(int eventType, String tag) {
        return eventType ==  XmlPullParser.END_DOCUMENT ||
                ( eventType == XmlPullParser.END_TAG && tag.equalsIgnoreCase("venue") );
    }

    /**
     * Uses the name unless it is null or empty, otherwise the address text.
     */
    public String getNameOrDisplayString() {
        return (name != null && !name.equals("")) ? name : getDisplayString();
    }

    /**
     * Collects only non-empty parts, in street, city, state, zipcode order, and joins them with ",
     * ". For example, an empty city leaves the list as [street, state, zipcode].
     */
    public String getDisplayString() {
        List<String> parts = new ArrayList<String>();
        if (!TextUtils.isEmpty(street)) parts.add(street);
        if (!TextUtils.isEmpty(city)) parts.add(city);
        if (!TextUtils.isEmpty(state)) parts.add(state);
        if (!TextUtils.isEmpty(zipcode)) parts.add(zipcode);
        return Util1.joinCollection(", ", parts);
    }


    /**
     * Copies all seven fields and is the only constructor that sets latitude and longitude.
     */
    private Venue(Builder builder) {
        this.street = builder.street;
        this.city = builder.city;
        this.state = builder.state;
        this.name = builder.name;
        this.zipcode = builder.zipcode;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }

}
