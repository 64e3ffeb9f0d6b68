/*
 * Lists which page the backend loads for a DTC item, and each constant's string code equals its
 * name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

/**
 * 判断后台加载什么页面
 */
public enum DtcItemPageType {

    DTC_DETAIL("DTC_DETAIL"), //故障码
    AUX_DIAGNOSIS("AUX_DIAGNOSIS"),//辅助诊断
    DTC_AND_AUX_DIAGNOSIS("DTC_AND_AUX_DIAGNOSIS");//同时加载辅助诊断、故障码

    private String value;

    DtcItemPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match is case-sensitive, so null or unmatched input such as "aux_diagnosis" returns
     * DTC_DETAIL instead of throwing the way valueOf does.
     */
    public static DtcItemPageType valueOfString(String value) {
        DtcItemPageType[] valueArr = DtcItemPageType.values();
        for (DtcItemPageType valueItem : valueArr) {
            if (valueItem.getValue().equals(value)) {
                return valueItem;
            }
        }
        return DtcItemPageType.DTC_DETAIL;
    }
}
