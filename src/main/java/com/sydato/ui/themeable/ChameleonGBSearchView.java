package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Search field of the navbar in the navbar colours.
 */
@ReplacesView(viewClass = SearchView.class)
public class ChameleonGBSearchView extends GBSearchView implements AppThemeThemeable {

    public ChameleonGBSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cursor goes first: it sets the field's text appearance, which would undo the colours.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // Must stay first: moving it below the colour setters lets the text appearance overwrite
        // them.
        setCursorColor(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
        setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        // The hint is in the navbar sub text colour, one step quieter than the typed text.
        setHintColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
        // The close button shares the cursor's icon colour.
        setCloseButtonTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
    }
}
