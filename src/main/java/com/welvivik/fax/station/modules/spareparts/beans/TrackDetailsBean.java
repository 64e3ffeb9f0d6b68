/*
 * Holds the detail view of a single spare-parts order: status and identity strings, three
 * timestamps kept as text, and a list of LogisticsListBean shipment entries. Its order fields
 * match those of TrackBean.ListBean, apart from carType, which this class does not have.
 * Everything is Serializable plain accessors with no validation or copying. toString nests each
 * logistics entry's own toString.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 作为物流进度的实体类
 */
public class TrackDetailsBean implements Serializable {

    /**
     * confirmTime, deliverTime and deliveredTime are unparsed strings. No ordering between them is
     * checked here, and any of them may be null.
     */
    private String confirmTime;
    private String deliverTime;
    private String deliveredTime;
    private String orderStatus;
    private String orderStatusName;
    private String serviceCode;
    private String serviceStationName;
    private String sparePartsOrder;
    private String systemOrder;
    private String systemOrderId;
    private String updateTime;
    private String sparePartsOrderCount;
    private String sparePartsOrderName;
    /**
     * Null until setLogisticsList is called. An order with no shipments can therefore show up as
     * either null or an empty list, so readers should handle both.
     */
    private List<LogisticsListBean> logisticsList;

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(String deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean.
     */
    public List<LogisticsListBean> getLogisticsList() {
        return logisticsList;
    }

    public void setLogisticsList(List<LogisticsListBean> logisticsList) {
        this.logisticsList = logisticsList;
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
        // logisticsList is printed right after deliveredTime, out of declaration order. Each of
        // its elements appears in the LogisticsListBean{...} form.
        return "TrackDetailsBean{" +
                "confirmTime='" + confirmTime + '\'' +
                ", deliverTime='" + deliverTime + '\'' +
                ", deliveredTime='" + deliveredTime + '\'' +
                ", logisticsList=" + logisticsList +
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

    /**
     * One shipment record with three string fields. It must stay Serializable so that serializing
     * the outer bean with its list does not fail.
     */
    public static class LogisticsListBean implements Serializable {

        private String logisticsCompany;
        /**
         * Kept as raw text, with no time format enforced here.
         */
        private String logisticsImportTime;
        private String logisticsOrder;

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public void setLogisticsCompany(String logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public String getLogisticsImportTime() {
            return logisticsImportTime;
        }

        public void setLogisticsImportTime(String logisticsImportTime) {
            this.logisticsImportTime = logisticsImportTime;
        }

        public String getLogisticsOrder() {
            return logisticsOrder;
        }

        public void setLogisticsOrder(String logisticsOrder) {
            this.logisticsOrder = logisticsOrder;
        }

        @Override
        public String toString() {
            return "LogisticsListBean{" +
                    "logisticsCompany='" + logisticsCompany + '\'' +
                    ", logisticsImportTime='" + logisticsImportTime + '\'' +
                    ", logisticsOrder='" + logisticsOrder + '\'' +
                    '}';
        }
    }
}
