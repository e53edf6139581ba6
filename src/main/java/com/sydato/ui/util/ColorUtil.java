package com.sydato.ui.util;

/**
 * The app's colour helpers; those of the theming engine are inherited.
 */
public class ColorUtil extends com.sydato.chameleon.core.ColorUtil {
}
