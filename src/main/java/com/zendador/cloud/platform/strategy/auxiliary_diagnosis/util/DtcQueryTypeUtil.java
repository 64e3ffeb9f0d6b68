/*
 * Maps an integer query-type code, matched against the ordinal of an enum constant, to a Chinese
 * display label; both lookups share that mapping except for the brand title.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.util;

public class DtcQueryTypeUtil {

    /**
     * Constant order defines the integer codes: Other is 0, BRAND is 1 and so on through
     * ASSEMBLY_MODEL at 6, so reordering or inserting constants changes what every code means.
     */
    public enum Diagonstick {
        Other,
        BRAND,
        CAR_SERIES,
        CAR_MODEL,
        ASSEMBLY_TYPE,
        ASSEMBLY_SERIES,
        ASSEMBLY_MODEL
    }

    public static String getType(int type) {
        String text;
        if (type == Diagonstick.BRAND.ordinal()) {
            text = "品牌";
        } else if (type == Diagonstick.CAR_SERIES.ordinal()) {
            text = "车系";
        } else if (type == Diagonstick.CAR_MODEL.ordinal()) {
            text = "车型";
        } else if (type == Diagonstick.ASSEMBLY_TYPE.ordinal()) {
            text = "总成类型";
        } else if (type == Diagonstick.ASSEMBLY_SERIES.ordinal()) {
            text = "总成系列";
        } else if (type == Diagonstick.ASSEMBLY_MODEL.ordinal()) {
            text = "总成型号";
        } else {
            // Code 0 (Other), negative codes and codes above 6 all fall through here and yield an
            // empty string.
            text = "";
        }
        return text;
    }

    public static String getTypeTitle(int type) {
        String text;
        if (type == Diagonstick.BRAND.ordinal()) {
            // Only the title form marks brand with a leading asterisk; every other code gives the
            // same text as getType.
            text = "*品牌";
        } else if (type == Diagonstick.CAR_SERIES.ordinal()) {
            text = "车系";
        } else if (type == Diagonstick.CAR_MODEL.ordinal()) {
            text = "车型";
        } else if (type == Diagonstick.ASSEMBLY_TYPE.ordinal()) {
            text = "总成类型";
        } else if (type == Diagonstick.ASSEMBLY_SERIES.ordinal()) {
            text = "总成系列";
        } else if (type == Diagonstick.ASSEMBLY_MODEL.ordinal()) {
            text = "总成型号";
        } else {
            text = "";
        }
        return text;
    }
}
