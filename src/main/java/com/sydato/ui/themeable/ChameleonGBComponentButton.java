/*
 * Themes the app's button as a primary button: the primary button background colour tints its
 * background, and the primary button text colour becomes its label colour.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.component.ComponentButton;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * The app's button coloured as a primary button.
 */
@ReplacesView(viewClass = ComponentButton.class)
public class ChameleonGBComponentButton extends ComponentButton implements AppThemeThemeable {

    public ChameleonGBComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBComponentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Tinting keeps the existing background drawable and recolours it with one colour in every
        // state.
        setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.BUTTON_PRIMARY_BGD)));
        setTextColor(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT).intValue());
    }
}
