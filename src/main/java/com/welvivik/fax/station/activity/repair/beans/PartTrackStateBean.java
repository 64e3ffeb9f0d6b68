/*
 * Groups six values: two int reminders, two int flags and two string service codes, with
 * logisticsRemind and serviceCode each paired with a Qk-suffixed counterpart. It extends
 * MessageStatus typed to itself; the ints read 0 and the strings null until their setters run.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.request.MessageStatus;

public class PartTrackStateBean extends MessageStatus<PartTrackStateBean> {

    private int logisticsRemind;
    /**
     * Qk counterpart of logisticsRemind; the two are set and read independently, and nothing here
     * keeps them consistent.
     */
    private int logisticsRemindQk;
    private int qkFlag;
    private String serviceCode;
    private String serviceCodeQk;
    private int zzkFlag;

    public int getLogisticsRemind() {
        return logisticsRemind;
    }

    public void setLogisticsRemind(int logisticsRemind) {
        this.logisticsRemind = logisticsRemind;
    }

    public int getLogisticsRemindQk() {
        return logisticsRemindQk;
    }

    public void setLogisticsRemindQk(int logisticsRemindQk) {
        this.logisticsRemindQk = logisticsRemindQk;
    }

    public int getQkFlag() {
        return qkFlag;
    }

    public void setQkFlag(int qkFlag) {
        this.qkFlag = qkFlag;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceCodeQk() {
        return serviceCodeQk;
    }

    public void setServiceCodeQk(String serviceCodeQk) {
        this.serviceCodeQk = serviceCodeQk;
    }

    public int getZzkFlag() {
        return zzkFlag;
    }

    public void setZzkFlag(int zzkFlag) {
        this.zzkFlag = zzkFlag;
    }

    @Override
    public String toString() {
        return "PartTrackStateBean{" +
                "logisticsRemind=" + logisticsRemind +
                ", logisticsRemindQk=" + logisticsRemindQk +
                ", qkFlag=" + qkFlag +
                ", serviceCode='" + serviceCode + '\'' +
                ", serviceCodeQk='" + serviceCodeQk + '\'' +
                ", zzkFlag=" + zzkFlag +
                '}';
    }
}
