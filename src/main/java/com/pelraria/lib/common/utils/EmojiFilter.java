/*
 * Walks a string one code point at a time and rebuilds it without the characters isEmoji flags.
 */
package com.pelraria.lib.common.utils;

/**
 * Removes emoji (and other characters outside the Basic Multilingual Plane or in the symbol
 * blocks emoji use), e.g. from nicknames the server cannot store.
 */
public class EmojiFilter {

    /**
     * Null and empty input come back as given.
     */
    public static String replaceEmoji(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            // Steps by code point, not by char, so a surrogate pair is tested and dropped as one
            // character; U+1F600 takes two chars and both are skipped.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        // Everything above 0xFFFF counts, not only emoji.
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows, stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D || cp == 0x20E3;    // joiner, keycap
    }
}
