package com.sydato.android.home.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.bindableadapter.Bindable;
import com.sydato.persistence.home.HomeGuide;

/**
 * A guide among search results, over a keyline; a tap fetches the guide's details.
 */
public class GuideSearchItemView extends LinearLayout implements Bindable<HomeGuide> {

    private HomeGuide guide;

    public GuideSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opens the guide from the last bind. HomeActivity replaces this listener for installed
        // guides.
        setOnClickListener(v -> getContext().startActivity(FetchGuideDetailsActivity.Companion.makeIntent(getContext(), guide)));
    }

    @Override
    public void bindObject(HomeGuide guide) {
        this.guide = guide;
        ((TextView) findViewById(R.id.guideName)).setText(guide.getName());
    }

    /** An inset keyline starts at the text; a full one spans the row. */
    public void setKeylineMargin(boolean inset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.guideKeyline).getLayoutParams();
        // An inset equal to the name's start padding lines the keyline up with the text.
        params.setMarginStart(inset ? findViewById(R.id.guideName).getPaddingStart() : 0);
        // Setting the params again makes the view lay itself out anew.
        findViewById(R.id.guideKeyline).setLayoutParams(params);
    }
}
