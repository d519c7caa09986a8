/*
 * Tells whether two epoch-millisecond times fall on the same date in the default time zone by
 * comparing year, month and day, so 23:59 and 00:01 the next day differ.
 */
package com.pelraria.busniess.ocr.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * 是否同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(millis1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(millis2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
}
