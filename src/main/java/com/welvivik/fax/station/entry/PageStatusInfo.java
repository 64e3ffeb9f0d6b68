/*
 * Holds the state handed in when the app is entered from login: which page to return to, the work
 * order's status and id, and a flag for a special vehicle type. It is Serializable, so it can be
 * passed along as one object.
 */
package com.welvivik.fax.station.entry;

import java.io.Serializable;

/**
 * 从登只陆入页时，传入的数据
 */
public class PageStatusInfo implements Serializable {
    /**
     * A fixed UID means a change to the fields does not by itself cause a UID mismatch when an
     * older serialized form is read back.
     */
    private static final long serialVersionUID = -1L;

    /**
     * 返回页面类型 1=工单邀请页面 2=检测上报页面 3=待接车 4=待查看车辆状况 5=检测中 6=待检测结果上报（提车） 7=待评价
     */
    private int returnType;

    /**
     * 检测单状态，由登录接口返回
     */
    private int woStatus;

    /**
     * 检测单ID
     */
    private String woId;

    /**
     * 是否随州专用车，1 为是（接车前需确认）
     */
    private int suizhouSpecial;

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    /**
     * No setter exists, so code in this class never assigns this field.
     */
    public int getSuizhouSpecial() {
        return suizhouSpecial;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    /**
     * suizhouSpecial is left out of this text.
     */
    @Override
    public String toString() {
        return "PageStatusInfo{" +
                "returnType=" + returnType +
                ", woStatus=" + woStatus +
                ", woId=" + woId +
                '}';
    }
}
