/*
 * Action-mode bar that recolors itself from an AppTheme: applyTheme sets the back button,
 * background and title from the theme's navbar colors. Its three constructors only pass their
 * arguments on to GBActionBarContextView.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.ActionBarContextView;
import android.util.AttributeSet;

import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = ActionBarContextView.class)
public class ChameleonGBActionBarContextView extends GBActionBarContextView implements AppThemeThemeable {

    public ChameleonGBActionBarContextView(Context context) {
        super(context);
    }

    public ChameleonGBActionBarContextView(Context context,
                                           AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBActionBarContextView(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyTheme(AppTheme theme) {
            // Unboxing the chameleon_style tag needs an Integer there. A missing tag throws
            // NullPointerException and any other type throws ClassCastException, so the tag must
            // be set before applyTheme runs.
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            if (true){
                this.setBackButtonColor(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
                this.setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                this.setTitleColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
            }
    }
}
