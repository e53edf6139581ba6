/*
 * Adds the text and cursor colours to the theming of GBTextInputEditText, on top of whatever its
 * parent's applyTheme sets.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;

/**
 * Text input whose text and cursor take the theme colours as well.
 */
@ReplacesView(viewClass = TextInputEditText.class)
public class ChameleonGBTextInputEditText extends GBTextInputEditText {

    public ChameleonGBTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The parent runs first, so the text and cursor colours set after it take precedence
        // wherever it sets the same properties.
        super.applyTheme(theme);
        setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN).intValue());
        setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
