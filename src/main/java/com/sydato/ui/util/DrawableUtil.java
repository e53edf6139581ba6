package com.sydato.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;

/**
 * Loads and tints drawables.
 */
public class DrawableUtil {

    /**
     * Throws Resources.NotFoundException when the resource cannot be read as a vector drawable.
     */
    public static VectorDrawableCompat createVectorDrawable(Context context, @DrawableRes int resId) {
        // VectorDrawableCompat.create returns null when the resource fails to load as a vector.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
        if (drawable == null) {
            throw new Resources.NotFoundException("Not a vector drawable: " + resId);
        }
        return drawable;
    }

    /**
     * The vector drawable in the given theme (null: no theme).
     */
    public static VectorDrawableCompat createVectorDrawable(Context context, @DrawableRes int resId, Resources.Theme theme) {
        // Unlike the two-argument overload, this returns null instead of throwing when the
        // resource fails to load.
        return VectorDrawableCompat.create(context.getResources(), resId, theme);
    }

    /**
     * The vector drawable tinted with a colour resource.
     */
    public static Drawable createVectorDrawable(Context context, @DrawableRes int resId, @ColorRes int tintRes) {
        // Throws like the two-argument overload when the resource is not a vector drawable.
        VectorDrawableCompat drawable = createVectorDrawable(context, resId);
        // setTint replaces any tint given in the vector's XML.
        drawable.setTint(ContextCompat.getColor(context, tintRes));
        return drawable;
    }

    /**
     * Colour resources are resolved through ContextCompat, which throws
     * Resources.NotFoundException for an unknown id.
     */
    public static Drawable tint(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        return tintColorInt(context, drawableRes, ContextCompat.getColor(context, colorRes));
    }

    public static Drawable tint(Context context, Drawable drawable, @ColorRes int colorRes) {
        return tint(drawable, ContextCompat.getColor(context, colorRes));
    }

    public static Drawable tintColorInt(Context context, @DrawableRes int drawableRes, @ColorInt int color) {
        return tint(ContextCompat.getDrawable(context, drawableRes), color);
    }

    /**
     * Tints a mutated copy, so other users of the same drawable keep their colours.
     */
    public static Drawable tint(Drawable drawable, @ColorInt int color) {
        // After mutate, the filter no longer reaches other drawables loaded from the same
        // resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's alpha and replaces its colours, so the shape and
        // transparency stay.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
