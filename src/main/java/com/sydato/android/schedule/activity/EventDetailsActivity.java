package com.sydato.android.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentModuleActivity;
import com.sydato.android.schedule.fragment.EventDetailsFragment;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Persistence;

/**
 * The details of a session or an ad hoc item (EventDetailsFragment), which takes the guide, the
 * item id and the ad hoc flag from the extras, and may take the page to show
 * (EventDetailsFragment.PAGE_SELECTION).
 */
public class EventDetailsActivity extends SingleFragmentModuleActivity {

    public static final String EXTRA_EVENT_ID = "id";
    /**
     * Same key the fragment reads, so the intent's extras pass to it unchanged.
     */
    public static final String EXTRA_IS_ADHOC = EventDetailsFragment.AD_HOC;

    public static Intent getIntent(Context context, int guideId, long eventId, boolean isAdhoc) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        // The event id is put as a long, so it must be read back with getLong.
        return intent.putExtra(EXTRA_EVENT_ID, eventId).putExtra(EXTRA_IS_ADHOC, isAdhoc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Persistence is set up before super.onCreate, which may already build the fragment that
        // reads it.
        Persistence.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment makeFragment() {
        EventDetailsFragment fragment = new EventDetailsFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
