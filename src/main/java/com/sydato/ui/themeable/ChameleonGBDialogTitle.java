package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.DialogTitle;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Dialog title themed with the layer colours.
 */
@ReplacesView(viewClass = DialogTitle.class)
public class ChameleonGBDialogTitle extends GBDialogTitle implements AppThemeThemeable {

    /**
     * Only the inflation constructor is declared; creating one in code needs an AttributeSet too.
     */
    public ChameleonGBDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dialogs are layers, so the title takes the layer text colour.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // Only the text colour changes; the title's size and background stay as inflated.
        setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN).intValue());
    }
}
