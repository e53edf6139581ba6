package com.sydato.util;

public class ComparisonUtil {

    /** Null-safe equals: two nulls are equal. */
    public static boolean equals(Object a, Object b) {
        // With a non-null first argument, a.equals decides the result.
        return a == null ? b == null : a.equals(b);
    }
}
