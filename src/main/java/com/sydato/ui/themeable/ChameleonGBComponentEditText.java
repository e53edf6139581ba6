/*
 * Colours the app's text field from the theme: applyTheme tints the background with the border
 * colour and gives the text, hint and cursor the input text and icon colours.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.component.ComponentEditText;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * The app's text field coloured with the input colours.
 */
@ReplacesView(viewClass = ComponentEditText.class)
public class ChameleonGBComponentEditText extends GBComponentEditText implements AppThemeThemeable {

    public ChameleonGBComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // ColorStateList.valueOf gives one colour for every state, so the border looks the same
        // whether the field is focused, pressed or disabled.
        setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.INPUT_BORDER)));
        setTextColor(theme.get(ThemeColor.INPUT_TEXT).intValue());
        setTextColorHint(theme.get(ThemeColor.INPUT_ICON_SECONDARY));
        setCursorColor(theme.get(ThemeColor.INPUT_ICON_PRIMARY));
    }
}
