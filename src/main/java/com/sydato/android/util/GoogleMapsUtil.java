package com.sydato.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.persistence.guide.Venue;
import com.sydato.persistence.home.HomeGuide;

/**
 * Opens places in the device's maps app.
 */
public class GoogleMapsUtil {

    /** Opens the guide's venue, marked with its name. */
    public static void startNativeMap(Context context, HomeGuide guide) {
        Venue venue = guide.getVenue();
        String point = venue.latitude + "," + venue.longitude;
        // A venue at 52.1,4.3 named "Main Hall" gives geo:52.1,4.3?q=52.1,4.3(Main%20Hall); the
        // name is encoded so spaces or brackets in it keep the query intact.
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(venue.getNameOrDisplayString()) + ")");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
