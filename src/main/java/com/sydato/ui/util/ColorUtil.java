package com.sydato.ui.util;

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
}
