package com.miriza.common.utils;

/**
 * Chinese digits and units for NumberChangeToChinese.
 */
public class Tool {

    public static final String[] chnNumChar = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** Units of the 4-digit sections: none, 万, 亿, 万亿. */
    public static final String[] chnUnitSection = {"", "万", "亿", "万亿"};
    /** Units inside a section: none, 十, 百, 千. */
    public static final String[] chnUnitChar = {"", "十", "百", "千"};

    private Tool() {
    }
}
