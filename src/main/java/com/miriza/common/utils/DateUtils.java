package com.miriza.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings for the queries: "yyyy-MM-dd" days and "yyyy-MM-dd HH:mm:ss" times.
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getTime() {
        return format(TIME, new Date());
    }

    /** Today, "yyyy-MM-dd". */
    public static String getDay() {
        return format(DAY, new Date());
    }

    /** The day of date, "yyyy-MM-dd". */
    public static String getDate(Date date) {
        return format(DAY, date);
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Start of today, "yyyy-MM-dd 00:00:00". */
    public static String getCurrentDay() {
        return format(TIME, startOfToday().getTime());
    }

    /** Start of the day the given number of days before today. */
    public static String getPreDate(int days) {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(TIME, calendar.getTime());
    }

    /** Start of the first day of this month. */
    public static String getThisMonthStartTime() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(TIME, calendar.getTime());
    }
}
