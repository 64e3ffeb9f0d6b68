/*
 * Converts a non-negative int to Chinese numerals using the digit, unit and section tables in
 * Tool. numberToChinese splits the number into four-digit sections from the low end, and
 * sectionTOChinese renders each section. The results are prepended with their section unit, and a
 * zero character is added where the lower section had fewer than four digits.
 */
package com.miriza.common.utils;

public class NumberChangeToChinese {

    /**
     * 将数字转化为中文
     */
    public static String numberToChinese(int number) {
        // Negative input skips the loop and returns an empty string.
        if (number == 0) {
            return "零";
        }
        String pattern = "";
        String sectionTranslation = "";
        int unitPosition = 0;
        boolean zero = false;
        while (number > 0) {
            int section = number % 10000;
            // zero was set by the previous, lower section. E.g. 10005: section 5 gives
            // chnNumChar[5]+chnUnitChar[0]+chnUnitSection[0]. Then section 1 first prepends
            // chnNumChar[0], then chnNumChar[1]+chnUnitChar[0]+chnUnitSection[1].
            if (zero) {
                pattern = Tool.chnNumChar[0] + pattern;
            }
            sectionTranslation = sectionTOChinese(section, sectionTranslation);
            if (section != 0) {
                pattern = sectionTranslation + Tool.chnUnitSection[unitPosition] + pattern;
            } else {
                pattern = Tool.chnUnitSection[0] + sectionTranslation + pattern;
            }
            zero = ((section < 1000) && (section > 0)) ? true : false;
            number = number / 10000;
            unitPosition++;
            sectionTranslation = "";
        }
        return pattern;

    }

    /**
     * 将阿拉伯数字转化为中文(仅限一万以内)
     */
    private static String sectionTOChinese(int section, String sectionTranslation) {
        int unitPos = 0;
        // Starting with zero true stops trailing zeros from adding a character. A run of inner
        // zeros adds just one: 1005 gives
        // chnNumChar[1]+chnUnitChar[3]+chnNumChar[0]+chnNumChar[5]+chnUnitChar[0].
        boolean zero = true;
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    sectionTranslation = Tool.chnNumChar[0] + sectionTranslation;
                }
            } else {
                zero = false;
                sectionTranslation = Tool.chnNumChar[v] + Tool.chnUnitChar[unitPos] + sectionTranslation;
            }
            unitPos++;
            section = section / 10;
        }
        return sectionTranslation;
    }
}
