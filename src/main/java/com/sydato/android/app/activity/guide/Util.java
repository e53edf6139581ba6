package com.sydato.android.app.activity.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.util.Util1;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of a guide's screens: reading their arguments, adding rows.
 */
public class Util {

    /** A number kept as a number or as its text (e.g. an id passed as a string). */
    public static long getLong(Bundle bundle, String key) {
        // Util1 takes the key before the bundle, the other way round from this method.
        return Util1.getLong(key, bundle);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    /** Adds a row of the given layout (a TrackView) to the group for each track. */
    public static List<TrackView> setTracks(LayoutInflater inflater, ViewGroup group, List<GuideTrack> tracks, int layout) {
        List<TrackView> views = new ArrayList<>();
        for (GuideTrack track : tracks) {
            // Inflated unattached (false) and added by hand. With attachToRoot true, inflate would
            // return the group, and the cast would fail.
            TrackView view = (TrackView) inflater.inflate(layout, group, false);
            view.bind(track);
            group.addView(view);
            views.add(view);
        }
        // The views come back in the tracks' order. An empty list adds nothing and returns an
        // empty list.
        return views;
    }
}
