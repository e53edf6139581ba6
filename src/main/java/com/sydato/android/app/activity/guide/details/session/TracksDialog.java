/*
 * Lists the coloured tracks of one session in an untitled dialog with a transparent window
 * background, and closes once a track is tapped. create stores the guide and session ids as
 * arguments. onCreateView reads them back, loads the session and its tracks from that guide's
 * database, and inflates the track views with this fragment as their listener.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideTrack;

import java.util.List;

public class TracksDialog extends DialogFragment implements TrackView.Listener {
    private Dialog dialog;

    /**
     * The ids go into arguments, not constructor fields, so they survive when the fragment is
     * recreated.
     */
    static public TracksDialog create(long guideId, long id) {
        TracksDialog result = new TracksDialog();

        Bundle args = new Bundle();
        args.putLong("guideId", guideId);
        args.putLong("id", id);
        result.setArguments(args);

        return result;
    }

    @Override
    public void onClick(GuideTrack track) {
        // The TrackView has already started the schedule screen before calling this, so this only
        // closes the dialog.
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, so it is done
        // as soon as the dialog exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        long guideId = args.getLong("guideId");
        long id = args.getLong("id");

        List<GuideTrack> tracks = ScheduleUtil.getColoredTracks(
            Persistence.GUIDE_SESSION.get(guideId).getGuideEventDao().load(id), Persistence.GUIDE_SESSION.get(guideId).getGuideTrackDao()
        );

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_details_trackdialog, container, false);
        List<TrackView> trackViews = Util.setTracks(inflater, view, tracks, R.layout.view_details_trackdialog_track);

        // Every track view reports its tap here, so tapping any track closes the dialog.
        for (TrackView trackView : trackViews) {
            trackView.setListener(this);
        }

        return view;
    }
}
