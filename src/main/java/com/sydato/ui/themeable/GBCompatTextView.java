/*
 * AppCompatTextView subclass that can take its background from an AppTheme. applyTheme hands the
 * view to GBLayoutUtil.setBackground, which picks colours by the view's resolved style. The colour
 * and tint overrides only delegate to the superclass, and setTextColorHint forwards a single
 * colour to setHintTextColor.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppCompatTextView.class)
public class GBCompatTextView extends AppCompatTextView implements AppThemeThemeable {

    public GBCompatTextView(Context context) {
        super(context);
    }

    public GBCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    public void setTextColorHint(@ColorInt int color) {
        setHintTextColor(color);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        super.setSupportBackgroundTintList(tint);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The background is left as it is when the view has no style or its style matches none of
        // the background styles GBLayoutUtil checks.
        GBLayoutUtil.setBackground(this, theme);
    }
}
