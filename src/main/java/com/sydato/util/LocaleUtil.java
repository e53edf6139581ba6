/*
 * Detects Korean, Japanese or Chinese script by looking up the Unicode block of each character and
 * stopping at the first listed one.
 */
package com.sydato.util;

public class LocaleUtil {

    /** True when the text holds a Hangul, Hiragana, Katakana or Han (CJK ideograph) character. */
    public static boolean isKoreanOrJapaneseOrChinese(String text) {
        // With null there is nothing to check, so the result is false; an empty string also ends
        // up false, after the loop.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Checks each UTF-16 char on its own, so a character stored as a surrogate pair is
            // looked up as two surrogate halves, and neither half is in one of the listed blocks.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.HANGUL_SYLLABLES
                    || block == Character.UnicodeBlock.HANGUL_JAMO
                    || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    || block == Character.UnicodeBlock.HIRAGANA
                    || block == Character.UnicodeBlock.KATAKANA
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                // Stops at the first match: in a string of three Latin letters followed by one Han
                // ideograph, the check succeeds at index 3.
                return true;
            }
        }
        return false;
    }
}
