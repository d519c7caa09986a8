package com.ellefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lock-screen clock.
 */
public class DateFormatHelper {
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Now, in the given SimpleDateFormat pattern. */
    public static String formatPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Calendar.SUNDAY (1) .. Calendar.SATURDAY (7) as 星期日 .. 星期六. */
    public static String formatWeekday(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return WEEKDAYS[dayOfWeek - Calendar.SUNDAY];
    }
}
