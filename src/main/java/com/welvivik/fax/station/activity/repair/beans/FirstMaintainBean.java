/*
 * Holds a chassis number, sale time and mileage, all kept as plain strings with no parsing, plus a
 * list of nested ListBean entries that each give a maintainName with its firstMaintainMile and
 * firstMaintainTime. It extends MessageStatus parameterized with its own type, and every field
 * stays null until its setter runs.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.request.MessageStatus;

import java.util.List;

public class FirstMaintainBean extends MessageStatus<FirstMaintainBean> {

    private String chassisNum;
    private String saleTime;
    private String mileage;
    /**
     * getList hands back this same list reference, so changes made through it alter the bean; it
     * is null if setList was never called.
     */
    private List<ListBean> list;

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be built without an enclosing FirstMaintainBean; its
     * three fields are plain strings with no checks.
     */
    public static class ListBean {

        private String maintainName;
        private String firstMaintainMile;
        private String firstMaintainTime;

        public String getMaintainName() {
            return maintainName;
        }

        public void setMaintainName(String maintainName) {
            this.maintainName = maintainName;
        }

        public String getFirstMaintainMile() {
            return firstMaintainMile;
        }

        public void setFirstMaintainMile(String firstMaintainMile) {
            this.firstMaintainMile = firstMaintainMile;
        }

        public String getFirstMaintainTime() {
            return firstMaintainTime;
        }

        public void setFirstMaintainTime(String firstMaintainTime) {
            this.firstMaintainTime = firstMaintainTime;
        }
    }
}
