/*
 * Each bind renders the guide's description HTML as styled text. A guide without a description
 * clears the text, so a rebound view keeps no earlier guide's description.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.sydato.bindableadapter.Bindable;

/**
 * The description of the guide to download, from its HTML.
 */
public class DownloadDescriptionView extends AppCompatTextView implements Bindable<GuideDownloadData> {

    public DownloadDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(GuideDownloadData data) {
        String html = data.getGuide().getDescriptionHtml();
        setText(html == null ? null : Html.fromHtml(html));
    }
}
