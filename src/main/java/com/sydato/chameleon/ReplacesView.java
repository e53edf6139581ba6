package com.sydato.chameleon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the widget that the annotated themeable class stands in for.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ReplacesView {
    /**
     * CLASS retention keeps this out of runtime reflection.
     */
    Class<?> viewClass();
}
