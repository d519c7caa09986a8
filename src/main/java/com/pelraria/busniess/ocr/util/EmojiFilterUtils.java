/*
 * Builds two Android InputFilters for text fields. Each copies the incoming range one char at a
 * time into a buffer and drops rejected chars. getEmojiFilter rejects chars outside the ranges
 * that isInvalidChar accepts; getSpecialCharFilter rejects chars whose Unicode category number is
 * above 10. If nothing was dropped and the input had spans, the result is a SpannableString
 * carrying them; otherwise the plain buffer replaces the input.
 */
package com.pelraria.busniess.ocr.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class EmojiFilterUtils {

    /**
     * 获取过滤掉特殊字符以及表情的过滤器，禁止输入框输入这些特殊字符。
     */
    public static InputFilter getEmojiFilter() {
        InputFilter emoiFilter = (source, start, end, dest, dstart, dend) -> filterEmoji(source, start, end, dest, dstart, dend);
        return emoiFilter;
    }

    private static CharSequence filterEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();
        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);
            if (!isInvalidChar(codePoint)) {
                buffer.append(codePoint);
            } else {
                // A rejected char also drops the char after it. An emoji's high surrogate lies
                // outside the accepted ranges, so it and its low surrogate both go.
                i++;
            }
        }
        if (source instanceof Spanned && buffer.length() == end - start) {
            SpannableString sp = new SpannableString(buffer);
            // Spans are copied from the original range onto the filtered text when nothing was removed.
            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
            return sp;
        } else {
            return buffer;
        }
    }

    /**
     * 获取过滤掉特殊字符以及表情的过滤器，禁止输入框输入这些特殊字符。
     */
    public static InputFilter getSpecialCharFilter() {
        InputFilter emoiFilter = (source, start, end, dest, dstart, dend) -> filterSpecialChars(source, start, end, dest, dstart, dend);
        return emoiFilter;
    }

    private static CharSequence filterSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();
        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);
            if (!isSpecialChar(codePoint)) {
                buffer.append(codePoint);
            } else if (Character.isHighSurrogate(codePoint)) {
                // Only a high surrogate also skips the next char, so the whole pair is removed;
                // any other rejected char is dropped alone.
                i++;
            }
        }
        if (source instanceof Spanned && buffer.length() == end - start) {
            SpannableString sp = new SpannableString(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
            return sp;
        } else {
            return buffer;
        }
    }

    private static boolean isSpecialChar(char codePoint) {
        // Categories 0 to 10 pass: unassigned, letters, marks, decimal digits and letter numbers.
        // So 'a' (2) and '7' (9) stay, while a space (12), a control char (15) and ',' (24) are
        // dropped.
        return Character.getType(codePoint) > 10;
    }

    /**
     * 判断是否是非构成字符
     *
     * @param codePoint
     * @return 非构成字符返回true，否则false
     */
    public static boolean isInvalidChar(char codePoint) {
        // Accepted chars are 0, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; surrogates,
        // 0xFFFE, 0xFFFF and other controls below 0x20 count as invalid.
        return !(codePoint == 0x0 ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
