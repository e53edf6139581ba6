package com.sydato.ui.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * The app's colour helpers; those of the theming engine are inherited.
 */
public class ColorUtil extends com.sydato.chameleon.core.ColorUtil {

    /** Mixes the colour with black by the amount (0 to 1), keeping its alpha. */
    @ColorInt
    public static int darken(@ColorInt int color, float amount) {
        return lightenOrDarkenColorByAmount(color, amount, isBright(color));
    }

    /** The colour with its alpha scaled by the factor (0 to 1), e.g. 0.3 of opaque is 30% alpha. */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float factor) {
        // Rounded, not truncated: opaque 255 times 0.3 is 76.5, giving 77; alpha 128 times 0.5
        // gives 64.
        int alpha = Math.round(Color.alpha(color) * factor);
        // The colour channels pass through unchanged.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
