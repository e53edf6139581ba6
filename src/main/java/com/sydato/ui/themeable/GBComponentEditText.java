/*
 * ComponentEditText subclass with colour setters for theming. Most overrides only call the
 * superclass. setCursorColor recolours the text cursor by reflection on private TextView fields:
 * it reads the cursor drawable resource, tints a freshly loaded copy, and stores it in the editor
 * object's cursor array.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.component.ComponentEditText;

import java.lang.reflect.Field;

@ReplacesView(viewClass = ComponentEditText.class)
public class GBComponentEditText extends ComponentEditText {

    public GBComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        try {
            // Reads the private cursor resource id from TextView; a missing field or refused
            // access throws, and the catch below then leaves the cursor as it was.
            final Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            int cursorDrawableRes = cursorDrawableResField.getInt(this);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(this);

            Drawable cursorDrawable = ContextCompat.getDrawable(getContext(), cursorDrawableRes);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the given
            // one.
            cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // The same tinted drawable fills both slots of the two-element array that replaces the
            // editor's cursor drawables.
            Drawable[] cursorDrawables = new Drawable[2];
            cursorDrawables[0] = cursorDrawable;
            cursorDrawables[1] = cursorDrawable;

            final Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(editor, cursorDrawables);

        } catch (Exception e) {

        }
    }
}
