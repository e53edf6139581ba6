package com.sydato.android.schedule.activity;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.guide.GuideTrack;

/**
 * The schedule of one track (its plainest form: it takes the track id it is given).
 */
public class ScheduleActivity extends GuidebookActivity {

    public static final String EXTRA_TRACK_ID = "trackId";

    public static void start(Context context, GuideTrack track) {
        context.startActivity(new Intent(context, ScheduleActivity.class).putExtra(EXTRA_TRACK_ID, track.getId()));
    }
}
