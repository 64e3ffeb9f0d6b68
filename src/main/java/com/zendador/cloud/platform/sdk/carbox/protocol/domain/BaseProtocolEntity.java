package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * Fields every record of the box carries: its ids (sid, did, guid), display index, code, name,
 * value and unit, whether compared vehicles share it, and the security level needed to see it.
 */
public class BaseProtocolEntity implements Serializable {

    public Integer sid;

    public String did;

    public String guid;

    public int index;

    public String code;

    public String name;

    public String value;

    public String unitName;

    public int isCommon;

    public int securityLevel;

    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * True for an item the vehicles being compared have in common.
     */
    public boolean isCommon() {
        return isCommon == 1;
    }

    /**
     * The name with its unit in parentheses, when it has one.
     */
    public String getNameByUnit() {
        String text = name == null ? "" : name;
        return unitName == null || unitName.trim().isEmpty() ? text : text + "(" + unitName + ")";
    }
}
