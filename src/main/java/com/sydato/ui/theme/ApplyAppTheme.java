/*
 * Method annotation naming a ThemeColor, with an optional style, factor and Mode modifier. It can
 * repeat through ApplyAppThemes and is kept only in source, never at runtime.
 */
package com.sydato.ui.theme;

import com.sydato.chameleon.Mode;
import com.sydato.models.ThemeColor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
@Repeatable(ApplyAppThemes.class)
public @interface ApplyAppTheme {

    ThemeColor color();

    int style() default 0;

    float factor() default 0;

    Mode modifier() default Mode.NONE;

}
