/*
 * Checks a string, after trimming surrounding whitespace, against an 11-digit mobile number
 * pattern.
 */
package com.pelraria.lib.common.utils;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers: 11 digits starting with 13x-19x.
 */
public class PhoneUtils {

    /**
     * Anchored at both ends: 1, then 3-9, then nine digits, so 13912345678 passes and
     * +8613912345678 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }
}
