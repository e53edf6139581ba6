/*
 * Checkbox that recolours itself from an AppTheme. applyTheme reads three theme colours and builds
 * a tint list for the check mark from the checked and unchecked states. On Lollipop and later it
 * also replaces the background with a ripple in the app-background icon colour. The constructors
 * only call the superclass, so the theme colours appear only once applyTheme is called.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.SdkUtil;

import static com.sydato.models.ThemeColor.APP_BGD_ICON_PRIMARY;
import static com.sydato.models.ThemeColor.LAYER_ICON_PRIMARY;
import static com.sydato.models.ThemeColor.LAYER_ICON_SECONDARY;

@ReplacesView(viewClass = AppCompatCheckBox.class)
public class GBCompatCheckBox extends AppCompatCheckBox implements AppThemeThemeable {

    public GBCompatCheckBox(Context context) {
        super(context);
    }

    public GBCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int secondaryLayerIcon = theme.get(LAYER_ICON_SECONDARY);
        int layerIcon = theme.get(LAYER_ICON_PRIMARY);

        // The framework and the app's own state_checked attributes are both listed, so either
        // checked flag maps to the primary icon colour. The first matching row wins, so a view
        // with neither flag set falls to the negated rows and gets the secondary colour.
        ColorStateList tintList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked},
                        new int[]{-R.attr.state_checked}
                },
                new int[]{layerIcon, layerIcon, secondaryLayerIcon, secondaryLayerIcon});
        setSupportButtonTintList(tintList);

        int appBgdIcon = theme.get(APP_BGD_ICON_PRIMARY);

        // RippleDrawable needs API 21, so the ripple is built only when isLollipop holds;
        // otherwise the current background stays.
        if (SdkUtil.isLollipop()) {
            setBackground(new RippleDrawable(ColorStateList.valueOf(appBgdIcon), null, null));
        }
    }
}
