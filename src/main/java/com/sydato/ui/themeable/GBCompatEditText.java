/*
 * AppCompatEditText subclass with theming hooks. The three-argument constructor applies a style
 * for a non-zero style attribute, setTextColorHint forwards one colour to setHintTextColor, and
 * setCursorColor hands cursor colouring to CursorUtil. The setTextColor,
 * setSupportBackgroundTintList and setHighlightColor overrides only call the superclass.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.util.CursorUtil;

@ReplacesView(viewClass = AppCompatEditText.class)
public class GBCompatEditText extends AppCompatEditText {

    public GBCompatEditText(Context context) {
        super(context);
    }

    public GBCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Zero means no default style attribute was given, so StyleUtil runs only for a real style
        // and only after the superclass has read its attributes.
        if (defStyleAttr != 0) {
            StyleUtil.setStyle(this, defStyleAttr);
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        super.setSupportBackgroundTintList(tint);
    }

    public void setTextColorHint(@ColorInt int color) {
        setHintTextColor(color);
    }

    @Override
    public void setHighlightColor(@ColorInt int color) {
        super.setHighlightColor(color);
    }

    public void setCursorColor(@ColorInt int color) {
        CursorUtil.setCursorColor(this, color);
    }
}
