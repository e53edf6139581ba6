/*
 * Colours the fast scroller from the theme: the grabber and the bubble take the primary icon
 * colour, the track takes the keyline colour, and the bubble's text takes the app background
 * colour.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.materialscroller.AlphabetScroller;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Fast scroller whose grabber and letter bubble take the primary icon colour.
 */
@ReplacesView(viewClass = AlphabetScroller.class)
public class ChameleonGBAlphabetScroller extends AlphabetScroller implements AppThemeThemeable {

    public ChameleonGBAlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setGrabberColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
        setTrackColor(theme.get(ThemeColor.APP_BGD_KEYLINE));
        setBubbleColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
        setTextColor(theme.get(ThemeColor.APP_BGD));
    }
}
