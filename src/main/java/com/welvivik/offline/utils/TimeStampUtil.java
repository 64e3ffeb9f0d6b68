package com.welvivik.offline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the offline orders: millisecond stamps and "yyyy-MM-dd HH:mm[:ss]" texts.
 */
public class TimeStampUtil {

    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTES = "yyyy-MM-dd HH:mm";

    private TimeStampUtil() {
    }

    public static long nowTime() {
        return System.currentTimeMillis();
    }

    /** Now in milliseconds, as text. */
    public static String getTimeInMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Now in milliseconds, as text (the order's timestamp). */
    public static String getTimeLongLong() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTimeLong() {
        return new SimpleDateFormat(SECONDS, Locale.CHINA).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getTimeYYYYMMDDHHMM() {
        return getTimeYYYYMMDDHHMM(System.currentTimeMillis());
    }

    public static String getTimeYYYYMMDDHHMM(long millis) {
        return new SimpleDateFormat(MINUTES, Locale.CHINA).format(new Date(millis));
    }

    /** A "yyyy-MM-dd HH:mm[:ss]" text as milliseconds, as text; "0" for other text. */
    public static String formatDate(String date) {
        if (date == null) {
            return "0";
        }
        for (String pattern : new String[]{SECONDS, MINUTES}) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime());
            } catch (ParseException ignored) {
                // try the shorter form
            }
        }
        return "0";
    }
}
