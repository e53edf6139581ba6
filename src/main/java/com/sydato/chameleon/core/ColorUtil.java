package com.sydato.chameleon.core;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;

/**
 * Colour helpers of the theming engine.
 */
public class ColorUtil {

    /**
     * Mixes the colour with black or white by the amount (0 to 1), keeping its alpha. Toward
     * contrast, a bright colour gets darker and a dark one lighter; otherwise the other way.
     */
    @ColorInt
    public static int lightenOrDarkenColorByAmount(@ColorInt int color, float amount, boolean towardContrast) {
        // For example, white toward contrast is darkened, and black toward contrast is lightened.
        boolean darken = isBright(color) == towardContrast;
        int mixed = ColorUtils.blendARGB(color, darken ? Color.BLACK : Color.WHITE, amount);
        // blendARGB mixes alpha too, so the original alpha is put back.
        return ColorUtils.setAlphaComponent(mixed, Color.alpha(color));
    }

    /**
     * True when dark text or icons read better on the colour than light ones.
     */
    public static boolean isBright(@ColorInt int color) {
        // The alpha is forced opaque, so a colour is judged by its RGB alone.
        return ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5;
    }
}
