/*
 * Formats a count of seconds as a Chinese duration. For example, 45 gives "45秒", 120 gives "2分钟",
 * 3600 gives "1小时", and 3725 gives 1 hour, 125 seconds left over, so "1时2分5秒".
 */
package com.zendador.cloud.platform.strategy.core.tools;

public class FormatHelper {

    public static String time(long sec) {
        if(sec < 60) {
            return sec+"秒";
        } else if(sec < 60*60) {
            long m = sec/60L;
            long s = sec%60L;
            return s == 0 ? m+"分钟" : m+"分"+s%60+"秒";
        } else {
            long h = sec/3600L;
            long s =sec%3600L;
            return s == 0 ? h+"小时" : h+"时"+s/60+"分"+s%60+"秒";
        }
    }

}
