/*
 * Holds one page of order-tracking rows: a list of nested ListBean entries plus two Integer
 * counters. Each ListBean is a flat set of String fields for one order. Both classes are
 * Serializable, so a filled instance can be written with Java serialization as long as the List
 * implementation it holds is serializable too. The accessors keep no copies and run no checks, and
 * toString prints the whole nested list for logging.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.List;

public class TrackBean implements Serializable {

    /**
     * Stays null until setList is called. getList returns this same reference, so a caller that
     * changes the returned list also changes the bean.
     */
    private List<ListBean> list;
    /**
     * A boxed Integer, so a missing value stays null. Unboxing it into an int at that point throws
     * NullPointerException.
     */
    private Integer page_total;
    private Integer total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public Integer getPage_total() {
        return page_total;
    }

    public void setPage_total(Integer page_total) {
        this.page_total = page_total;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // List.toString calls ListBean.toString on each element, so one call prints every row. A
        // null list prints as "null".
        return "TrackBean{" +
                "list=" + list +
                ", page_total=" + page_total +
                ", total=" + total +
                '}';
    }

    /**
     * One row of the tracking list. Every field is a String, including the count and the update
     * time, so callers must parse any number or time they need.
     */
    public static class ListBean implements Serializable {

        private String carType;
        private String orderStatus;
        private String orderStatusName;
        private String serviceCode;
        private String serviceStationName;
        private String sparePartsOrder;
        /**
         * Kept as text rather than a number. A value such as "3" must be parsed before any
         * arithmetic, and a non-numeric value fails only at that point.
         */
        private String sparePartsOrderCount;
        private String sparePartsOrderName;
        private String systemOrder;
        private String systemOrderId;
        private String updateTime;

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getServiceStationName() {
            return serviceStationName;
        }

        public void setServiceStationName(String serviceStationName) {
            this.serviceStationName = serviceStationName;
        }

        public String getSparePartsOrder() {
            return sparePartsOrder;
        }

        public void setSparePartsOrder(String sparePartsOrder) {
            this.sparePartsOrder = sparePartsOrder;
        }

        public String getSystemOrder() {
            return systemOrder;
        }

        public void setSystemOrder(String systemOrder) {
            this.systemOrder = systemOrder;
        }

        public String getSystemOrderId() {
            return systemOrderId;
        }

        public void setSystemOrderId(String systemOrderId) {
            this.systemOrderId = systemOrderId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSparePartsOrderCount() {
            return sparePartsOrderCount;
        }

        public void setSparePartsOrderCount(String sparePartsOrderCount) {
            this.sparePartsOrderCount = sparePartsOrderCount;
        }

        public String getSparePartsOrderName() {
            return sparePartsOrderName;
        }

        public void setSparePartsOrderName(String sparePartsOrderName) {
            this.sparePartsOrderName = sparePartsOrderName;
        }

        @Override
        public String toString() {
            // The order here differs from the declaration order: sparePartsOrderCount and
            // sparePartsOrderName come last. Null fields print as 'null' inside the quotes.
            return "ListBean{" +
                    "carType='" + carType + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", orderStatusName='" + orderStatusName + '\'' +
                    ", serviceCode='" + serviceCode + '\'' +
                    ", serviceStationName='" + serviceStationName + '\'' +
                    ", sparePartsOrder='" + sparePartsOrder + '\'' +
                    ", systemOrder='" + systemOrder + '\'' +
                    ", systemOrderId='" + systemOrderId + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", sparePartsOrderCount='" + sparePartsOrderCount + '\'' +
                    ", sparePartsOrderName='" + sparePartsOrderName + '\'' +
                    '}';
        }
    }
}
