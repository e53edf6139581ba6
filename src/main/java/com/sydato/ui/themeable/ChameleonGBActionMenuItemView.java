/*
 * Action menu item view whose applyTheme paints its text in the theme's NAVBAR_ICON_PRIMARY color.
 * ChameleonGBActionBarContextView uses the same color for its back button, so menu items match it
 * on the bar.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.AttributeSet;

import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = ActionMenuItemView.class)
public class ChameleonGBActionMenuItemView extends GBActionMenuItemView implements AppThemeThemeable {

    public ChameleonGBActionMenuItemView(Context context) {
        super(context);
    }

    public ChameleonGBActionMenuItemView(Context context,
                                         AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBActionMenuItemView(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyTheme(AppTheme theme) {
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            if (true){
                // intValue() unboxes the theme entry so the int overload of setTextColor is used,
                // giving one color for every state.
                this.setTextColor(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY).intValue());
            }
    }
}
