/*
 * Interprets readiness status strings in Chinese or English and records them on a ReadyStateItem.
 * "Supported" values set the supported flag and "ready" values set the ready flag. Any other
 * string, including null, leaves the item unchanged, and the same item is always returned.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;

public class OBDUntil {

    /**
     * Besides the flag, this overload stores name as the item's name for support values and as its
     * readyname for readiness values. If value is recognised, obdData must not be null.
     */
    public static ReadyStateItem setData(ReadyStateItem obdData, String value,String name) {
        if("不支持".equals(value)||"not supported".equals(value)){
            obdData.setSupported(false);
            obdData.setName(name);
        }else if("支持".equals(value)||"supported".equals(value)){
            obdData.setSupported(true);
            obdData.setName(name);
        }else if("已就绪".equals(value)||"ready".equals(value)){
            obdData.setReady(true);
            obdData.setReadyname(name);
        }else if("未就绪".equals(value)||"not ready".equals(value)){
            obdData.setReady(false);
            obdData.setReadyname(name);
        }
        return obdData;
    }

    /**
     * Sets the same flags as the overload above but leaves both name fields untouched.
     */
    public static ReadyStateItem setData(ReadyStateItem obdData, String value) {
        if("不支持".equals(value)||"not supported".equals(value)){
            obdData.setSupported(false);
        }else if("支持".equals(value)||"supported".equals(value)){
            obdData.setSupported(true);
        }else if("已就绪".equals(value)||"ready".equals(value)){
            obdData.setReady(true);
        }else if("未就绪".equals(value)||"not ready".equals(value)){
            obdData.setReady(false);
        }
        return obdData;
    }

    /**
     * Accepts exactly the eight strings that setData handles, so true means setData will change
     * the item.
     */
    public static boolean isContentExist(String value) {
        if ("不支持".equals(value) || "not supported".equals(value) ||
            "支持".equals(value) || "supported".equals(value) ||
            "已就绪".equals(value) || "ready".equals(value) ||
            "未就绪".equals(value) || "not ready".equals(value)) {
            return true;
        }
        return false;
    }
}
