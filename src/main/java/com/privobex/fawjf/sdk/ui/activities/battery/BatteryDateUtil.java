package com.privobex.fawjf.sdk.ui.activities.battery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the battery history query. Times are the dialog's "yyyy-M-d HH:mm" texts.
 */
public final class BatteryDateUtil {

    private static final String TIME_PATTERN = "yyyy-M-d HH:mm";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private BatteryDateUtil() {
    }

    private static Date parse(String time) throws ParseException {
        return new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(time);
    }

    /**
     * 1 when start is before end, 0 when they are equal, -1 when start is after end or either
     * text cannot be read.
     */
    public static int compareDateNew(String start, String end) {
        try {
            long diff = parse(end).getTime() - parse(start).getTime();
            return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Hours from start to end, e.g. 08:00 to 09:30 the same day gives 1.5. Unreadable texts give
     * positive infinity, so they never pass a span check.
     */
    public static double getHourDiff(String start, String end) {
        try {
            return (parse(end).getTime() - parse(start).getTime()) / 3600000d;
        } catch (Exception e) {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * The day of the time in milliseconds, as "yyyy-MM-dd".
     */
    public static String getDay(long timeMillis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Now, three months back.
     */
    public static Calendar getThreeMonthBefor() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        return calendar;
    }
}
