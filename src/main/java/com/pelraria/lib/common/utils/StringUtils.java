/*
 * Null-checks character sequences and turns text into an int, giving 0 for anything that does not
 * parse. Every int helper here is an alias of toInt, and the phone check delegates to PhoneUtils.
 */
package com.pelraria.lib.common.utils;

/**
 * String checks and the string-to-int conversions used for document ids and server codes.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Parses a decimal int, ignoring surrounding blanks; null or non-numeric text gives 0.
     */
    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // For example, " 42 " gives 42, while "4x" and the int overflow "3000000000" both
            // throw NumberFormatException and so give 0. A result of 0 therefore cannot tell "0"
            // from bad input.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    public static int parseNumber(String str) {
        return toInt(str);
    }

    public static int toNumber(String str) {
        return toInt(str);
    }

    public static int toDocId(String docId) {
        return toInt(docId);
    }

    public static int parseId(String id) {
        return toInt(id);
    }

    public static int normalizeId(String id) {
        return toInt(id);
    }

    public static boolean isPhoneNumber(String phone) {
        return PhoneUtils.isPhoneNumber(phone);
    }
}
