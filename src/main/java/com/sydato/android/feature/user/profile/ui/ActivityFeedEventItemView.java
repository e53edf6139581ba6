package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.models.feed.ActivityFeedEvent;

/**
 * An alert of the notification centre, with a keyline under every row but the last.
 */
public class ActivityFeedEventItemView extends LinearLayout {

    public ActivityFeedEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must have R.id.text. It is looked up again on every bind.
     */
    public void bindObject(ActivityFeedEvent event) {
        ((TextView) findViewById(R.id.text)).setText(event.getMessage());
    }

    public void setLastItem(boolean lastItem) {
        // GONE rather than INVISIBLE, so the last row keeps no room for the keyline.
        findViewById(R.id.keyline).setVisibility(lastItem ? GONE : VISIBLE);
    }
}
