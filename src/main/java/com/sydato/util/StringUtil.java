package com.sydato.util;

public class StringUtil {

    /** True for null and for a string of only white space. */
    public static boolean isEmpty(String string) {
        // trim() removes only chars up to U+0020, so a string holding a no-break space is not
        // empty.
        return string == null || string.trim().isEmpty();
    }
}
