package com.sydato.ui.theme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container of repeated {@link ApplyAppTheme} annotations on one setter.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface ApplyAppThemes {
    // Kept in source only, so nothing can read it at run time.
    ApplyAppTheme[] value();
}
