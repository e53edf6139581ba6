package com.sydato.android.app.activity.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.persistence.guide.GuideTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of a guide's screens.
 */
public class Util {

    /** Adds a row of the given layout (a TrackView) to the group for each track. */
    public static List<TrackView> setTracks(LayoutInflater inflater, ViewGroup group, List<GuideTrack> tracks, int layout) {
        List<TrackView> views = new ArrayList<>();
        for (GuideTrack track : tracks) {
            TrackView view = (TrackView) inflater.inflate(layout, group, false);
            view.bind(track);
            group.addView(view);
            views.add(view);
        }
        return views;
    }
}
