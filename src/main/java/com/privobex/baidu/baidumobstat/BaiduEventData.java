/*
 * Holds one event's id, label, numeric value and string attributes; number starts at 1 unless set.
 */
package com.privobex.baidu.baidumobstat;

import java.util.Map;

public class BaiduEventData {

    /**
     * 类别标识
     */
    public String eventId;

    /**
     * LABEL名称
     */
    public String label;

    /**
     * 数值 默认1
     */
    public long number = 1;

    /**
     * 属性
     */
    public Map<String, String> attributes;


}
