/*
 * Carries an address selection: a list of address entries plus one int and two strings, read and
 * written through plain getters and setters with no checks.
 */
package com.welvivik.fax.station.modules.society.bean;

import java.io.Serializable;
import java.util.List;

public class SelectAddressBean implements Serializable {

    /**
     * Serializing this object also serializes the list, so its elements must be serializable.
     */
    private List<AddressInfoBean> addressList;
    /**
     * Defaults to 0 when never set.
     */
    private int judgeChange;
    private String actionCallBackName;
    private String pageType;

    public List<AddressInfoBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressInfoBean> addressList) {
        this.addressList = addressList;
    }

    public int getJudgeChange() {
        return judgeChange;
    }

    public void setJudgeChange(int judgeChange) {
        this.judgeChange = judgeChange;
    }

    public String getActionCallBackName() {
        return actionCallBackName;
    }

    public void setActionCallBackName(String actionCallBackName) {
        this.actionCallBackName = actionCallBackName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
