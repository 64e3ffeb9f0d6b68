/*
 * Decides whether a date string parsed by the platform DateUtils has passed, and whether a given
 * number of days has elapsed since a stored millisecond timestamp.
 */
package com.privobex.fawjf.ids.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;

import java.util.Date;

public final class DateUtil {

    /**
     * 验证有效期时间，当前时间不早于传进来的时间，或时间为空、无法解析时，说明已经超出有效期
     *
     * @return true表示验证已经超出有限期
     */
    public static boolean isExpire(String expireDateString) {
        // Returns false only when the string parses and the current time is strictly before it;
        // equal times, empty input and parse exceptions all count as expired.
        if(!TextUtils.isEmpty(expireDateString)){
            try {
                Date expireTime = DateUtils.string2Date(expireDateString);
                Date nowDate = new Date();
                if(nowDate.before(expireTime))
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static boolean isOutTime(int outTime, String currentTime) {
        if(outTime > 0) {
            long current = System.currentTimeMillis();
            long saveTime;
            // Days are converted to milliseconds in long arithmetic, e.g. 3 days gives 3 *
            // 86,400,000 = 259,200,000 ms; casting first avoids int overflow above about 24 days.
            long outTimeLong = (long) outTime * 24 * 60 * 60 * 1000;
            try {
                saveTime = Long.parseLong(currentTime);
            } catch (Exception e) {
                e.printStackTrace();
                // An unparseable timestamp, like a non-positive day count, is treated as not timed
                // out.
                return false;
            }
            return (current - saveTime) > outTimeLong;
        } else {
            Log.e("DateUtil", "isOutTime: 输入的过期天数应为正数");
            return false;
        }
    }
}
