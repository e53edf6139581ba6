/*
 * Colours the scrollbar from the theme's app background colours: applyTheme sets the grabber and
 * the track.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.materialscroller.Scroller;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Scrollbar whose grabber takes the primary icon colour.
 */
@ReplacesView(viewClass = Scroller.class)
public class ChameleonGBScroller extends Scroller implements AppThemeThemeable {

    public ChameleonGBScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setGrabberColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
        // The track takes the keyline colour of the app background, from the same family of
        // colours as the grabber.
        setTrackColor(theme.get(ThemeColor.APP_BGD_KEYLINE));
    }
}
