/*
 * Lists a guide's tracks as checkable rows and keeps the set of tracks that are checked. The
 * constructor loads either every track or only the given ids, then fills the checked set from
 * checkedIds. Because rows are recycled, checkboxToTrackMap records which track each checkbox
 * currently shows. The shared checkboxListener uses that map to add or remove the right track in
 * checkedTracks, and a tap anywhere on a row goes through the same path by toggling its checkbox.
 * getCheckedTracks hands out the live set.
 */
package com.sydato.android.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guide.GuideTrackDao;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleTrackFilterAdapter extends BaseAdapter {

    private List<GuideTrack> tracks = new ArrayList<>();
    private Set<GuideTrack> checkedTracks;
    private LayoutInflater inflater;
    /**
     * Keyed by checkbox instance, so it holds at most one entry per inflated row, and each entry
     * is overwritten when the row is rebound.
     */
    private Map<AppCompatCheckBox, GuideTrack> checkboxToTrackMap = new HashMap<>();
    private Handler handler = new Handler();

    public ScheduleTrackFilterAdapter(final Context context, final Guide guide,
                                      List<Long> sectionTrackIds, Set<Long> checkedIds) {
        GuideTrackDao guideTrackDao = guide.getDatabase(context).getSession().getGuideTrackDao();

        // A null or empty id list means no section filter, so all tracks are listed.
        if (sectionTrackIds == null || sectionTrackIds.isEmpty()) {
            tracks = guideTrackDao.loadAll();
        } else {
            tracks = loadTracks(guideTrackDao, sectionTrackIds);
        }

        inflater = LayoutInflater.from(context);
        checkedTracks = new HashSet<>();

        // Checked ids are matched only against the loaded tracks; a checked id with no loaded
        // track is dropped.
        if (checkedIds != null) {
            for (GuideTrack track : tracks) {
                if (checkedIds.contains(track.getId())) {
                    checkedTracks.add(track);
                }
            }
        }
    }

    private List<GuideTrack> loadTracks(GuideTrackDao guideTrackDao,
                                        List<Long> sectionTrackIds) {
        List<GuideTrack> tracks = new ArrayList<GuideTrack>();
        // Keeps the order of sectionTrackIds and skips ids whose load returns null.
        for (Long trackId : sectionTrackIds) {
            GuideTrack guideTrack = guideTrackDao.load(trackId);
            if (guideTrack != null) {
                tracks.add(guideTrack);
            }
        }
        return tracks;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    public GuideTrack getItem(int position) {
        return tracks.get(position);
    }

    public long getItemId(int position) {
        // Uses the track's database id rather than its position.
        return getItem(position).getId();
    }

    public Set<GuideTrack> getCheckedTracks() {
        // Returns the adapter's own set, so the caller sees later toggles, and changes the caller
        // makes decide which rows show as checked.
        return checkedTracks;
    }

    CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GuideTrack guideTrack = checkboxToTrackMap.get(buttonView);
            // A checkbox that is not yet bound to a track is ignored.
            if (guideTrack != null) {
                if (isChecked) {
                    checkedTracks.add(guideTrack);
                } else {
                    checkedTracks.remove(guideTrack);
                }
            }

        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        bindView(position, (ItemView)convertView.getTag());
        return convertView;
    }

    private void bindView(int position, ItemView view) {
        GuideTrack track = getItem(position);
        view.setTrack(track, position == getCount() - 1);

        // The map must be updated before setChecked. setChecked fires checkboxListener when the
        // state changes, and the listener has to find the new track; otherwise a recycled checkbox
        // would add or remove the track it showed before.
        checkboxToTrackMap.put(view.checkBox, track);
        view.checkBox.setChecked(isTrackChecked(track));
    }

    private View createView(final ViewGroup parent) {
        View view = inflater.inflate(R.layout.schedule_filter_item, parent, false);
        view.setTag(new ItemView(view));
        return view;
    }

    private boolean isTrackChecked(GuideTrack track) {
        return checkedTracks.contains(track);
    }

    private class ItemView {
        public final AppCompatCheckBox checkBox;
        protected final ImageView trackCircle;
        protected final TextView trackName;
        private final View keyline;

        private ItemView(final View view) {
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(checkboxListener);

            trackCircle = (ImageView) view.findViewById(R.id.trackCircle);
            trackName = (TextView) view.findViewById(R.id.filter);
            keyline = view.findViewById(com.sydato.apps.UNCCHSA.android.R.id.keyline);

            // Allow user to toggle by clicking the row, not just the checkbox itself
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling through setChecked fires checkboxListener, so row clicks update
                    // checkedTracks the same way as direct checkbox taps.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }

        protected void setTrack(GuideTrack track, boolean lastRow) {
            trackName.setText(track.getName());

            int color = TrackView.getColor(track);
            // MULTIPLY tints the circle image with the track's colour.
            trackCircle.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            // The divider is hidden only under the last row.
            keyline.setVisibility(lastRow ? View.GONE : View.VISIBLE);
        }
    }



}
