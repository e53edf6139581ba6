package com.sydato.android.schedule.adhoc;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;

/**
 * Creates a personal (ad hoc) item of My Schedule, or edits the one given (its plainest form: it
 * takes the guide and item it is given).
 */
public class CreateAdHocEventActivity extends GuidebookActivity {

    public static final String EXTRA_EVENT_ID = "eventId";

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateAdHocEventActivity.class));
    }

    public static void start(Context context, int guideId, long eventId) {
        Intent intent = new Intent(context, CreateAdHocEventActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent.putExtra(EXTRA_EVENT_ID, eventId));
    }
}
