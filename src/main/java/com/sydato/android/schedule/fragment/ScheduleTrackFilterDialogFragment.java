/*
 * A dialog that lists a guide's tracks with check boxes, so the user can pick which tracks the
 * schedule shows. The caller passes the guide, the track ids and the current selection through
 * setters. These setters must run before the view is built, because onCreateView hands those
 * fields to the adapter. The picked tracks are read back from the adapter with getCheckedTracks.
 */
package com.sydato.android.schedule.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.view.adapter.ScheduleTrackFilterAdapter;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleTrackFilterDialogFragment extends YesNoDialogFragment {
    public static final String FRAGMENT_TAG = "FRAGMENT_TRACK_FILTER";

    private ListView listView;
    private ScheduleTrackFilterAdapter adapter;
    private Guide guide;
    private List<Long> trackIds;
    private Set<Long> checkedTrackIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained because the guide, ids and selection live only in fields set by the caller,
        // which would otherwise be lost when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreateView(View view) {
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.adapter = new ScheduleTrackFilterAdapter(getActivity(), guide, trackIds, checkedTrackIds);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Intentionally does nothing on cancel.
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public void setCheckedTracks(Set<GuideTrack> checkedTracks) {
        // Stored as track ids; a null set gives an empty selection, so no track starts checked.
        this.checkedTrackIds = new HashSet<>();
        if (checkedTracks != null) {
            for (GuideTrack track: checkedTracks) {
                this.checkedTrackIds.add(track.getId());
            }
        }
    }

    public void setTrackIds(List<Long> trackIds) {
        this.trackIds = trackIds;
    }

    public Set<GuideTrack> getCheckedTracks() {
        // Returns the adapter's current checks, not the set passed in; this needs the view to
        // exist, because adapter is null until onCreateView runs.
        return adapter.getCheckedTracks();
    }

    @Override
    public int getLayout() {
        return R.layout.track_filter_dialog;
    }

    @Override
    public int getPositiveText() {
        return R.string.DONE;
    }

    @Override
    public int getNegativeText() {
        return R.string.CLEAR_ALL_TRACKS;
    }

    @Override
    public int getTitle() {
        return R.string.TRACK_FILTER;
    }
}
