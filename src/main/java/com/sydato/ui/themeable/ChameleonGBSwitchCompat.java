package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;

/**
 * Switch whose label takes the main text colour of the background it sits on.
 */
@ReplacesView(viewClass = SwitchCompat.class)
public class ChameleonGBSwitchCompat extends GBSwitchCompat {

    public ChameleonGBSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The parent's theming runs first, so the label colour set next wins over any it sets.
        super.applyTheme(theme);
        setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN).intValue());
    }
}
