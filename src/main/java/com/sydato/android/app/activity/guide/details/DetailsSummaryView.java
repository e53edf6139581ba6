/*
 * Fills the summary block of a details page once it has been inflated, reading everything from the
 * DetailsContext that is its Context. Name and description are set for every item. Time and tracks
 * are set only for sessions, with the track names read from the guide's track table.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.TracksDialog;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The name of the page's item, then for a session its time and its tracks (a tap lists them in
 * TracksDialog), then its description. The children that the page's type filter left out stay
 * unset.
 */
public class DetailsSummaryView extends LinearLayout {

    public DetailsSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor's context is not a DetailsContext, so the cast below would fail there.
        if (isInEditMode()) {
            return;
        }
        final DetailsContext context = (DetailsContext) getContext();
        ((TextView) findViewById(R.id.detailsName)).setText(context.getTitle());
        ((TextView) findViewById(R.id.detailsDescription)).setText(context.getDescription());
        if (!(context instanceof SessionDetailsContext)) {
            return;
        }
        final GuideEvent session = ((SessionDetailsContext) context).session;
        TextView time = findViewById(R.id.detailsTime);
        time.setText(ScheduleUtil.getScheduleLocalizedDateTime(context, session.getLocalStartTime().toDate()));
        TextView tracks = findViewById(R.id.detailsTracks);
        // The type filter may have removed the tracks child. The time is still set without it.
        if (tracks == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (GuideTrack track : ScheduleUtil.getColoredTracks(session, Persistence.GUIDE_SESSION.get(context.guide.getId()).getGuideTrackDao())) {
            names.add(track.getName());
        }
        // Names are joined with commas, e.g. "Design, Mobile". With no track, the row is hidden.
        tracks.setText(TextUtils.join(", ", names));
        tracks.setVisibility(names.isEmpty() ? GONE : VISIBLE);
        // The base context is the activity that DetailsContext wraps. It must be a
        // FragmentActivity for the dialog to be shown.
        tracks.setOnClickListener(v -> TracksDialog.create(context.guide.getId(), session.getId())
                .show(((FragmentActivity) context.getBaseContext()).getSupportFragmentManager(), "tracks"));
    }
}
