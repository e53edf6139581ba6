package com.sydato.android.schedule.activity;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;

/**
 * The details of a session or an ad hoc item (its plainest form: it takes the guide, the item id
 * and the ad hoc flag it is given).
 */
public class EventDetailsActivity extends GuidebookActivity {

    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_IS_ADHOC = "isAdhoc";

    public static Intent getIntent(Context context, int guideId, long eventId, boolean isAdhoc) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        return intent.putExtra(EXTRA_EVENT_ID, eventId).putExtra(EXTRA_IS_ADHOC, isAdhoc);
    }
}
