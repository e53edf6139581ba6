package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.ui.util.AppThemeUtil;

/**
 * A thin divider line in the theme's keyline colour.
 */
public class Keyline extends View {

    public Keyline(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is resolved through the app theme rather than read as a plain resource.
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd_keyline));
    }
}
