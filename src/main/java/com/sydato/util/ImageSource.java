package com.sydato.util;

/**
 * An image that can be shown in a T, e.g. the icon of an ActionBar.
 */
public interface ImageSource<T> {
}
