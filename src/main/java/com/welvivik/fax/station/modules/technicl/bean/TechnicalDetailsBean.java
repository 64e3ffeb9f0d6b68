/*
 * Holds the read-only full view of one application. It combines the application itself (code,
 * status number and name, support type), the work order and its status, station and technician
 * contact, vehicle data with the same field names as CarBean, and the three text sections also
 * found in TechDetailsBean. It also carries files: one voice URL plus lists of materials and
 * attachments.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 技术支持申请详情（状态 100 待处理、110 处理中、120 已完成）
 */
public class TechnicalDetailsBean implements Serializable {
    private String applyCode;
    /**
     * A numeric status, with its display text carried separately in applyStatusName.
     */
    private int applyStatus;
    private String applyStatusName;
    private String supportTypeName;
    private String woCode;
    /**
     * The work-order status is an int, kept separate from the application status.
     */
    private int woStatus;
    private String vin;
    private String serviceStationName;
    private String technicianName;
    private String technicianPhone;
    /**
     * The vehicle fields from here through mileage match CarBean's names, and all are strings,
     * dates included.
     */
    private String chassisNum;
    private String engineNo;
    private String offlineTime;
    private String mbSalesDate;
    private String carType;
    private String mileage;
    private String faultContent;
    private String diagnosisContent;
    private String stationResult;
    /**
     * A single voice file held as a bare URL, unlike the FileBean lists below.
     */
    private String voiceUrl;
    /**
     * Either list stays null unless it is filled in, so check it before iterating.
     */
    private List<FileBean> materialsList;
    private List<FileBean> attachmentList;

    public String getApplyCode() {
        return applyCode;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusName() {
        return applyStatusName;
    }

    public String getSupportTypeName() {
        return supportTypeName;
    }

    public String getWoCode() {
        return woCode;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public String getVin() {
        return vin;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public String getTechnicianPhone() {
        return technicianPhone;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public String getMbSalesDate() {
        return mbSalesDate;
    }

    public String getCarType() {
        return carType;
    }

    public String getMileage() {
        return mileage;
    }

    public String getFaultContent() {
        return faultContent;
    }

    public String getDiagnosisContent() {
        return diagnosisContent;
    }

    public String getStationResult() {
        return stationResult;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public List<FileBean> getMaterialsList() {
        return materialsList;
    }

    public List<FileBean> getAttachmentList() {
        return attachmentList;
    }
}
