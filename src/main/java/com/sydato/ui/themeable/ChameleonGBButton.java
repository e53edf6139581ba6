package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.Button;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Stands in for the framework Button; its label takes the flat button colour, as on dialog buttons.
 */
@ReplacesView(viewClass = Button.class)
public class ChameleonGBButton extends AppCompatButton implements AppThemeThemeable {

    public ChameleonGBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The theme must have a BUTTON_FLAT_TEXT colour, because intValue() on a missing one
        // throws NullPointerException.
        setTextColor(theme.get(ThemeColor.BUTTON_FLAT_TEXT).intValue());
    }
}
