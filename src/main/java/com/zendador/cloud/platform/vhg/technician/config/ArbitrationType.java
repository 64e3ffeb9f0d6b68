/*
 * Maps each integer arbitration code to a constant carrying a display label. parseType does a
 * linear search over values() and returns NONE (code -1) when nothing matches, so callers get a
 * constant rather than null.
 */
package com.zendador.cloud.platform.vhg.technician.config;

/**
 * （重要）诊断仲裁枚举
 *
 */
public enum ArbitrationType {
    NONE        (-1, ""),
    COLLECTION  (0, "按需采集中"),
    VHG         (1, "4G远程诊断中"),
    VCI         (2, "基础诊断中"),
    FOTA        (3, "FOTA刷写中"),
    EXTERNAL    (4, "外部诊断仪诊断中"),
    STATUTE     (5, "法规/金融锁车中"),
    BUSY        (6, "系统繁忙中"),
    VHG_PLATFORM(7, "平台4G远程诊断中"),
    PROHIBIT    (8, "T-BOX禁止通信中");

    int type;
    String name;

    ArbitrationType(int type, String name){
        this.type = type;
        this.name = name;
    }
    public int getType(){
        return type;
    }
    public String getName(){
        return name;
    }

    /***
     * 按类型id返回枚举类型，未匹配时返回 NONE
     */
    public static ArbitrationType parseType(int type){
        for(ArbitrationType mType : values()){
            if(mType.type == type){
                return mType;
            }
        }
        // Unknown codes such as 9 or -5 end up here instead of throwing.
        return NONE;
    }
}
