package com.zendador.cloud.platform.strategy.core.kit.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the formats the screens and files use; the default is
 * "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String getNowTime() {
        return getNowTime(DEFAULT_PATTERN);
    }

    public static String getNowTime(String pattern) {
        return TimeStamp2Date(System.currentTimeMillis(), pattern);
    }

    public static String TimeStamp2Date(long timeStamp) {
        return TimeStamp2Date(timeStamp, DEFAULT_PATTERN);
    }

    /**
     * A null time stamp gives "".
     */
    public static String TimeStamp2Date(Long timeStamp, String pattern) {
        if (timeStamp == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * Reads text in the default format, or only its date part ("yyyy-MM-dd").
     */
    public static Date string2Date(String text) throws ParseException {
        String pattern = text.trim().length() <= 10 ? "yyyy-MM-dd" : DEFAULT_PATTERN;
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
    }

    /**
     * Milliseconds since the epoch of text read as by string2Date; 0 when the text is empty or
     * not such a date.
     */
    public static long string2Timestamp(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return string2Date(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whether the date of the text is today's date.
     */
    public static boolean isToday(String text) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(string2Date(text));
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
