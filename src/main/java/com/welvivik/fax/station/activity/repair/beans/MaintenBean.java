/*
 * Describes one entry with a name, code, seriesValue, two int fields status and showFlg, a string
 * isFirst and an isCheck boolean. MessageStatus is parameterized with List<MaintenBean>, so this
 * class is both the list element and the list type argument of its own superclass.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.request.MessageStatus;

import java.util.List;

public class MaintenBean extends MessageStatus<List<MaintenBean>> {

    private String maintainName;
    private String code;
    private String seriesValue;
    private int status;
    private int showFlg;
    /**
     * Its accessors are isCheck and setCheck, so by JavaBeans naming the property is check, not
     * isCheck; it starts false.
     */
    private boolean isCheck;
    /**
     * Kept as a String, not a boolean, so callers compare text; null until set.
     */
    private String isFirst;

    public String getMaintainName() {
        return maintainName;
    }

    public void setMaintainName(String maintainName) {
        this.maintainName = maintainName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowFlg() {
        return showFlg;
    }

    public void setShowFlg(int showFlg) {
        this.showFlg = showFlg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSeriesValue() {
        return seriesValue;
    }

    public void setSeriesValue(String seriesValue) {
        this.seriesValue = seriesValue;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public String toString() {
        return "MaintenBean{" +
                "maintainName='" + maintainName + '\'' +
                ", code='" + code + '\'' +
                ", seriesValue='" + seriesValue + '\'' +
                ", status=" + status +
                ", showFlg=" + showFlg +
                ", isCheck=" + isCheck +
                ", isFirst=" + isFirst +
                '}';
    }
}
