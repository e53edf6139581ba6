package com.sydato.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders names alphabetically for the device's language (accents and case count less than the
 * letters); a null name counts as empty.
 */
public class LocalAlphabetComparator implements Comparator<String> {

    /**
     * The collator is fixed to the default locale when the comparator is built; a later locale
     * change does not reach it.
     */
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(String a, String b) {
        // Null and empty names compare as equal.
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
