package com.sydato.android.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.schedule.fragment.ScheduleContainerFragment;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideTrack;

/**
 * A guide's schedule (ScheduleContainerFragment), opened with the guide's extras (GuideParams) or
 * on the current guide, and with its arguments ("title", "filterMode", "tracks"); given a track
 * id, the schedule of that track, titled with its name.
 */
public class ScheduleActivity extends GuidebookActivity {

    /**
     * start() stores the track id as a long, and onCreate reads it back the same way.
     */
    public static final String EXTRA_TRACK_ID = "trackId";

    public static void start(Context context, GuideTrack track) {
        context.startActivity(new Intent(context, ScheduleActivity.class).putExtra(EXTRA_TRACK_ID, track.getId())
                .putExtra("title", track.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Persistence.init(this);
        setContentView(R.layout.s7_activity_fragment);
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        }
        // On recreation the fragment manager restores the earlier fragment with its arguments.
        // Adding another here would stack a second schedule on top of it.
        if (savedInstanceState != null) {
            return;
        }
        // The extras are copied so the changes below leave the intent's own extras untouched.
        // Without extras, the arguments start empty.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Without the guide extras, the current guide's id is used, so the fragment always
        // receives a guide.
        if (!GuideParams.containsGuide(arguments)) {
            arguments.putAll(new GuideParams(GlobalsUtil.GUIDE.getGuideId()).toBundle());
        }
        if (arguments.containsKey(EXTRA_TRACK_ID)) {
            // The id is passed on as a string under "track", so a track id of 42 becomes "42".
            arguments.putString("track", String.valueOf(arguments.getLong(EXTRA_TRACK_ID)));
        }
        ScheduleContainerFragment fragment = new ScheduleContainerFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.s7_fragment_container, fragment).commit();
    }
}
