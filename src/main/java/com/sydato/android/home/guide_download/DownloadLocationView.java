/*
 * Binding reads the guide's venue once and sets visibility and text from it together. A rebound
 * view therefore keeps no earlier guide's place.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.bindableadapter.Bindable;
import com.sydato.persistence.guide.Venue;

/**
 * Where the guide's event takes place; hidden when the guide has no venue.
 */
public class DownloadLocationView extends AppCompatTextView implements Bindable<GuideDownloadData> {

    public DownloadLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(GuideDownloadData data) {
        Venue venue = data.getGuide().getVenue();
        // GONE rather than INVISIBLE, so the row takes no space in the layout.
        setVisibility(venue == null ? GONE : VISIBLE);
        setText(venue == null ? null : venue.getNameOrDisplayString());
    }
}
