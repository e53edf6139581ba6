package com.sydato.android.model;

/**
 * Section header of schedule rows; rows with the same id share one header.
 */
public class Header {

    public final String text;
    /**
     * The start instant in millis, or -1 for the all-day header.
     */
    public final long id;

    public Header(String text, long id) {
        this.text = text;
        this.id = id;
    }
}
