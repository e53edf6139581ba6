/*
 * Sets the top margin of its content child each time it is attached. There is no margin when the
 * details context has an image; otherwise the margin is the details_large_content_margin
 * dimension. onFinishInflate must have found the child with id content first.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.apps.UNCCHSA.android.R;

public class LargeDetailsContainer extends RelativeLayout {
    private View content;

    public LargeDetailsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast holds only when this view was inflated through a DetailsContext-wrapped
        // inflater.
        DetailsContext context = (DetailsContext) getContext();
        int topMargin;

        if (!TextUtils.isEmpty(context.getImage())) {
            topMargin = 0;
        } else {
            topMargin = getResources().getDimensionPixelSize(com.sydato.android.R.dimen.details_large_content_margin);
        }

        // LayoutParams here is RelativeLayout.LayoutParams, so content must be a direct child of
        // this layout.
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        layoutParams.topMargin = topMargin;
        content.setLayoutParams(layoutParams);
    }
}
