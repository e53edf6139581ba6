package com.sydato.chameleon;

/**
 * How a theme colour is modified by a factor before it is applied; NONE leaves it as it is.
 */
public enum Mode {
    /**
     * The only mode, so colours are always applied unchanged.
     */
    NONE
}
