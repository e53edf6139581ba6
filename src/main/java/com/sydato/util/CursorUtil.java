package com.sydato.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Tints the text cursor of an editable text view.
 */
public class CursorUtil {

    /**
     * From Android 10 through the public cursor drawable; before it through TextView's private
     * editor fields, and a failure there leaves the cursor as it was.
     */
    public static void setCursorColor(TextView view, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = view.getTextCursorDrawable();
            if (cursor != null) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views using the same cursor drawable.
                cursor = cursor.mutate();
                cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                view.setTextCursorDrawable(cursor);
            }
            // Returns even when there is no cursor drawable, so the reflection path never runs
            // from Android 10 on.
            return;
        }
        try {
            Field res = TextView.class.getDeclaredField("mCursorDrawableRes");
            res.setAccessible(true);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(view);
            // The cursor is built fresh from the resource id TextView keeps, then tinted, rather
            // than tinting the editor's current drawable.
            Drawable cursor = ContextCompat.getDrawable(view.getContext(), res.getInt(view)).mutate();
            cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Field drawables = editor.getClass().getDeclaredField("mCursorDrawable");
            drawables.setAccessible(true);
            // The editor's field takes an array of two drawables; both slots get the same tinted
            // cursor.
            drawables.set(editor, new Drawable[] {cursor, cursor});
        } catch (Exception ignored) {
        }
    }
}
