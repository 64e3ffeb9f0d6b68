/*
 * Maps the English parameter codes of dynamic tests to constants that also carry a Chinese label;
 * parseModeCode turns an incoming code into a constant and getName gives back its label.
 */
package com.privobex.fawjf.ids.config;

public enum DynamicParameterInfoType {
    /**
     * Fallback constant that parseModeCode returns when no other code matches.
     */
    NONE("", ""),
    FRONT_AXLE("FRONT_AXLE", "前桥"),
    REAR_AXLE_LEFT("REAR_AXLE_LEFT", "后桥左"),
    REAR_AXLE_RIGHT("REAR_AXLE_RIGHT", "后桥右"),

    MULTI_POINT_CALIBRATION("MULTI_POINT_CALIBRATION", "三点标定"),
    SINGLE_POINT_CALIBRATION("SINGLE_POINT_CALIBRATION", "单点标定"),

    INFLATE("INFLATE", "充气"),
    DEFLATE("DEFLATE", "放气"),
    SAVE_NORMAL_HEIGHT("SAVE_NORMAL_HEIGHT", "保存正常高度"),
    SAVE_UPPER_HEIGHT("SAVE_UPPER_HEIGHT", "保存上限高度"),
    SAVE_LOWER_HEIGHT("SAVE_LOWER_HEIGHT", "保存下限高度"),
    COMPLETE("COMPLETE", "完成标定"),
    VEHICLE_DROP("VEHICLE_DROP", "车辆下降"),

    CANCEL_THE_KEY("CANCEL_THE_KEY", "取消钥匙"),
    MATCH_NEW_KEY("MATCH_NEW_KEY", "匹配新钥匙"),
    MATCH_NEW_SHAFT_LOCK("MATCH_NEW_SHAFT_LOCK", "匹配新轴锁"),
    MATCH_EXISTING_SHAFT_LOCK_BY_PS("MATCH_EXISTING_SHAFT_LOCK_BY_PS", "更换PS后匹配现有轴锁");
    /**
     * contentEn is the code compared in parseModeCode, while name is the label returned by
     * getName.
     */
    private String contentEn;
    private String name;

    DynamicParameterInfoType(String contentEn, String name) {
        this.contentEn = contentEn;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and compares contentEn ignoring case, so
     * "front_axle" yields FRONT_AXLE; an unknown code, or null, since equalsIgnoreCase returns
     * false for it, ends at NONE.
     */
    public static DynamicParameterInfoType parseModeCode(String parameterValueType) {
        for (DynamicParameterInfoType value : values()) {
            if (value.contentEn.equalsIgnoreCase(parameterValueType)) {
                return value;
            }
        }
        return NONE;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getName() {
        return name;
    }
}
