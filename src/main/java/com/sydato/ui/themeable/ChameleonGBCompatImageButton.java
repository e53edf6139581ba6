/*
 * Image button that, on applyTheme, tints its image with NAVBAR_ICON_PRIMARY. The action-mode back
 * button and the menu item text use the same navbar icon color.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppCompatImageButton.class)
public class ChameleonGBCompatImageButton extends GBCompatImageButton implements AppThemeThemeable {

    public ChameleonGBCompatImageButton(Context context) {
        super(context);
    }

    public ChameleonGBCompatImageButton(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatImageButton(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyTheme(AppTheme theme) {
            // A tag that is not an Integer makes this cast throw, skipping the tint.
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            if (true){
                // setSupportImageTintList tints the drawable rather than the background, and
                // valueOf gives one color for all states.
                this.setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
            }
    }
}
