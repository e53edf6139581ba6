/*
 * Each bind replaces the text with the bound guide's name.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.bindableadapter.Bindable;

/**
 * The name of the guide to download.
 */
public class DownloadDetailsHeaderView extends AppCompatTextView implements Bindable<GuideDownloadData> {

    public DownloadDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(GuideDownloadData data) {
        setText(data.getGuide().getName());
    }
}
