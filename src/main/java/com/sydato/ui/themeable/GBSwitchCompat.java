/*
 * A SwitchCompat substitute that colours itself from an AppTheme. applyTheme gives it a background
 * that shifts the app background colour by 0.1 while pressed, tints the track with the primary
 * icon colour when checked and the secondary one when not, and tints the thumb with those two
 * colours shifted by 0.2. setTrackTint and setThumbTint each build a two-row checked/unchecked
 * ColorStateList and can also be called directly.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.chameleon.core.ColorUtil;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.StateListDrawableUtil;

@ReplacesView(viewClass = SwitchCompat.class)
public class GBSwitchCompat extends SwitchCompat implements AppThemeThemeable {
    public GBSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrackTint(@ColorInt int uncheckedColor, @ColorInt int checkedColor) {
        // ColorStateList picks the first matching row; the negated attribute matches any state
        // without checked, so every state resolves to exactly one of the two colours.
        final int[][] states = new int[][] {
                new int[] {-android.R.attr.state_checked},
                new int[] {android.R.attr.state_checked}
        };
        final int[] colors = new int[] {uncheckedColor, checkedColor};
        super.setTrackTintList(new ColorStateList(states, colors));
    }

    public void setThumbTint(@ColorInt int uncheckedColor, @ColorInt int checkedColor) {
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        final int[] colors = new int[]{uncheckedColor, checkedColor};
        super.setThumbTintList(new ColorStateList(states, colors));
    }

    @Override
    public void setTextColor(@ColorInt int textColor) {
        super.setTextColor(textColor);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int appBgdColor = theme.get(ThemeColor.APP_BGD);
        int pressedAppBgdColor = ColorUtil.lightenOrDarkenColorByAmount(appBgdColor, 0.1f, true);
        // The pressed row must come first, because the empty state set matches every state and
        // would otherwise always win.
        setBackground(StateListDrawableUtil.fromStates(
                new int[][] {
                        new int[] {android.R.attr.state_pressed},
                        new int[] {},
                },
                new int[] {
                        pressedAppBgdColor,
                        appBgdColor
                }
        ));

        int trackOnTint = theme.get(ThemeColor.LAYER_ICON_PRIMARY);
        int trackOffTint = theme.get(ThemeColor.LAYER_ICON_SECONDARY);

        // Arguments are unchecked then checked, so the secondary (off) colour goes first.
        setTrackTint(trackOffTint, trackOnTint);
        // Thumb colours are derived from the track colours with amount 0.2, so thumb and track
        // stay related under any theme.
        int thumbOnTint = ColorUtil.lightenOrDarkenColorByAmount(trackOnTint, 0.2f, true);
        int thumbOffTint = ColorUtil.lightenOrDarkenColorByAmount(trackOffTint, 0.2f, true);
        setThumbTint(thumbOffTint, thumbOnTint);
    }
}
