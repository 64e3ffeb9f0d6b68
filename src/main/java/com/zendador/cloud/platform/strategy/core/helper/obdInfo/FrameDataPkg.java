/*
 * Serializable data holder for one exported frame row, carrying code, time, frame type, item id,
 * name, value and unit. Each field has a getter and setter with no checks, so any of them may be
 * null. Nothing here fills or reads the fields; they only carry values.
 */
package com.zendador.cloud.platform.strategy.core.helper.obdInfo;

import java.io.Serializable;

/**
 * One row of a freeze frame or extended frame export.
 */
public class FrameDataPkg implements Serializable {
    private String code;
    private String time;
    private String frameType;
    /**
     * Boxed so that a row can carry no id; unboxing a null sid into an int throws
     * NullPointerException.
     */
    private Integer sid;
    private String name;
    private String value;
    private String unitName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    /** The id of the frame item the row was taken from. */
    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
