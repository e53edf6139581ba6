package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Progress bar themed with the theme colours.
 */
@ReplacesView(viewClass = ProgressBar.class)
public class ChameleonGBProgressBar extends GBProgressBar implements AppThemeThemeable {

    public ChameleonGBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A spinner takes the primary icon colour; a bar is filled with the navbar progress colour.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // Both tints are set because the mode is not known here; the indeterminate one shows while
        // the bar only spins.
        setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
        // The progress tint is used only in determinate mode.
        setProgressTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_PROGRESS_FILL)));
    }
}
