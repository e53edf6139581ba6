// Stand-in for play-services-maps' SupportMapFragment: the served version (17.0.0) is a fragment of
// AndroidX, which this support-library code (its fragment manager, its <fragment> layouts) can't
// hold. This one is a support-library fragment. The Play services runtime that draws maps is not
// rebuilt: without it no map is ever delivered, and the callers' fallback runs.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty frame; the library's fragment holds the map view.
        return new FrameLayout(getActivity());
    }

    /** The map comes from the Play services runtime, which is missing: the callback never runs. */
    public void getMapAsync(OnMapReadyCallback callback) {
    }
}
