/*
 * Formats epoch milliseconds with SimpleDateFormat, using the default locale and time zone.
 */
package com.pelraria.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Millisecond times as text in the default time zone.
 */
public class DateUtils {

    /**
     * HH is the 24-hour clock, so 3 pm shows as 15.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(long millis) {
        return formatDate(millis, DEFAULT_PATTERN);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and
        // none is shared here.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }
}
