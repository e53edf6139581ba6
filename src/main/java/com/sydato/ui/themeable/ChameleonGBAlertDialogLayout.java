/*
 * Alert dialog layout that, on applyTheme, fills its background with the theme's LAYER_BGD color,
 * the same color ChameleonGBAppCompatSpinner uses for its popup.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.AlertDialogLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AlertDialogLayout.class)
public class ChameleonGBAlertDialogLayout extends GBAlertDialogLayout implements AppThemeThemeable {

    public ChameleonGBAlertDialogLayout(Context context) {
        super(context);
    }

    public ChameleonGBAlertDialogLayout(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(AppTheme theme) {
            // Reading the tag still requires it to hold an Integer; without one the cast throws
            // before the background is set.
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            if (true){
                this.setBackgroundColor(theme.get(ThemeColor.LAYER_BGD));
            }
    }
}
