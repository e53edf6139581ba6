package com.sydato.android.home.passphrase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.ui.util.AppThemeUtil;

/**
 * A strip in the navigation bar colour behind a translucent status bar, as tall as the status bar.
 */
public class FakeStatusBackground extends View {

    public FakeStatusBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.navbar_bgd));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The platform's status bar height, in pixels; when the platform has no such dimen, the
        // strip has a height of 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The height is forced to exactly this, whatever the layout asks for; the width is
        // measured as usual.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
