/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone.
 */
package com.welvivik.fax.station.modules.technicl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 毫秒数转 "yyyy-MM-dd HH:mm"
     */
    public static String getDate_yyyyMMddHHmm(long time) {
        // A new formatter is made on every call, since SimpleDateFormat instances are not
        // thread-safe; for example, 0 gives "1970-01-01 08:00" in a UTC+8 zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
