package com.ellefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and date texts of the lock-screen news pages.
 */
public class TimeFormatter {

    /** "HH:mm", e.g. "09:05". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** "M月d日 星期X". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date) + " " + weekday(date);
    }

    /** "M/d 星期X". */
    public static String formatDateShort(Date date) {
        return new SimpleDateFormat("M/d", Locale.CHINA).format(date) + " " + weekday(date);
    }

    private static String weekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DateFormatHelper.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK));
    }
}
