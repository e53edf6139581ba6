package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Pull-to-refresh container whose spinner takes the theme colours.
 */
@ReplacesView(viewClass = SwipeRefreshLayout.class)
public class ChameleonGBSwipeRefreshLayout extends GBSwipeRefreshLayout implements AppThemeThemeable {

    public ChameleonGBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The spinner disc is a layer over the content; the arrow takes the primary icon colour.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        // Disc and arrow are set separately; the disc takes the layer background rather than the
        // app background.
        setProgressBackgroundColorSchemeColor(theme.get(ThemeColor.LAYER_BGD));
        // The arrow uses the app background's primary icon colour.
        setProgressColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
