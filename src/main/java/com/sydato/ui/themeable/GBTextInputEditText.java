/*
 * A TextInputEditText substitute that takes its background tint and hint colour from an AppTheme
 * and offers a reflective cursor colour setter. applyTheme builds a focus-dependent ColorStateList
 * for the background tint. setCursorColor replaces the editor's cursor drawables with a tinted
 * copy of the configured cursor drawable and gives up silently if any reflective step fails.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

import java.lang.reflect.Field;

@ReplacesView(viewClass = TextInputEditText.class)
public class GBTextInputEditText extends TextInputEditText
        implements AppThemeThemeable {
    public GBTextInputEditText(Context context) {
        super(context);
    }

    public GBTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(@ColorInt int textColor) {
        super.setTextColor(textColor);
    }

    public void setCursorColor(@ColorInt int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // The configured cursor resource id is read first so the tinted replacement keeps that
            // drawable's shape.
            int drawableResId = field.getInt(this);
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(this);
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Both entries of the editor's cursor array receive the same tinted drawable.
            field.set(editor, new Drawable[] { drawable, drawable });
        } catch (final Exception ignored) {

        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Rows match first to last: focused takes the primary icon colour, unfocused the keyline
        // colour, and the empty final row catches anything else with the primary colour.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_focused },
                new int[] { -android.R.attr.state_focused },
                new int[] { }
        };
        int[] colors = new int[] {
                theme.get(ThemeColor.APP_BGD_ICON_PRIMARY),
                theme.get(ThemeColor.APP_BGD_KEYLINE),
                theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)
        };

        // setSupportBackgroundTintList is the AppCompat route for background tinting, which also
        // works below API 21.
        setSupportBackgroundTintList(new ColorStateList(states, colors));
        setHintTextColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
