/*
 * Spinner that takes its colors from an AppTheme. All six constructors forward unchanged to
 * GBAppCompatSpinner, covering the mode and popup-theme variants. applyTheme colors the dropdown
 * popup and tints the spinner's own background.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppCompatSpinner.class)
public class ChameleonGBAppCompatSpinner extends GBAppCompatSpinner implements AppThemeThemeable {

    public ChameleonGBAppCompatSpinner(Context context) {
        super(context);
    }

    public ChameleonGBAppCompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs,
                                       int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs,
                                       int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    public void applyTheme(AppTheme theme) {
            // The tag must hold an Integer. Otherwise the unboxing cast throws, and neither color
            // is applied.
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            if (true){
                // LAYER_BGD matches the background ChameleonGBAlertDialogLayout uses for dialogs.
                this.setPopupBackgroundColor(theme.get(ThemeColor.LAYER_BGD));
                // ColorStateList.valueOf builds a one-color list, so pressed, focused and default
                // states all get PICKER_ICON_PRIMARY.
                this.setBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.PICKER_ICON_PRIMARY)));
            }
    }
}
