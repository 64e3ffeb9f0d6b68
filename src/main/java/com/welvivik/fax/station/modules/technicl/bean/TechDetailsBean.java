/*
 * Holds the earlier application that loadApplyDetail uses to refill the form. The text fields go
 * to the edit fields, supportType is a code matched against the type list, and materialsList
 * entries become photo or video items according to their type.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务站提交的技术支持申请单内容（驳回 130 / 撤销 140 后可修改再次提交，110 处理中）
 */
public class TechDetailsBean implements Serializable {
    private String applyCode;
    private int applyStatus;
    /**
     * Used only when the screen was opened without a woCode of its own.
     */
    private String woCode;
    private String vin;
    /**
     * This is a code, not a display name; it is compared with SupportTypeBean.getCode to restore
     * the selection.
     */
    private String supportType;
    private String supportTypeName;
    private String faultContent;
    private String diagnosisContent;
    private String stationResult;
    /**
     * May be null, which loadApplyDetail checks before adding items.
     */
    private List<FileBean> materialsList;

    public String getApplyCode() {
        return applyCode;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getWoCode() {
        return woCode;
    }

    public String getVin() {
        return vin;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getSupportTypeName() {
        return supportTypeName;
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

    public List<FileBean> getMaterialsList() {
        return materialsList;
    }
}
