package com.sydato.android.spaces;

/**
 * The rows of the space drawer.
 */
public class OuterSpaceAdapter {

    /** The row that adds a space. */
    public static class AddSpace {
    }
}
