/*
 * Opens the details page of one item from three intent extras. getIntent packs the type, guide id
 * and feature id. onCreate reads them back, reloads the global guide if needed, inflates the page
 * through DetailsLayout and adds the share item.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.guideset.GuideSet;

/**
 * The details page of a guide's item (DetailsLayout's type: 1 session, 4 limited session, 2 point
 * of interest, else the guide), with its share item when the guide allows sharing.
 */
public class DetailsActivity extends ObservableActivity {

    public static Intent getIntent(Context context, int type, int guideId, long featureId) {
        return new Intent(context, DetailsActivity.class)
                .putExtra("type", type)
                .putExtra("guideId", guideId)
                .putExtra("featureId", featureId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1.
        int guideId = getIntent().getIntExtra("guideId", -1);
        // The downloaded guide is reloaded only when no guide is held globally or the held one has
        // another id, e.g. arriving for guide 7 while guide 3 is held.
        if (GlobalsUtil.GUIDE == null || GlobalsUtil.GUIDE_ID != guideId) {
            GlobalsUtil.GUIDE = GuideSet.get().getDownloadedWithId(guideId);
            GlobalsUtil.GUIDE_ID = guideId;
        }

        View details = DetailsLayout.inflate(this, getLayoutInflater(), null,
                getIntent().getIntExtra("type", 0), guideId, getIntent().getLongExtra("featureId", 0));
        setContentView(details);
        DetailsLayout.addShareButton(this, details, guideId, menuObservable, 0);
    }
}
