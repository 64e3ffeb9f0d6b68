/*
 * Describes one special flashing package application as a Serializable bean with plain getters and
 * setters. It is the result type of the detail request in VCIInfoAction, and its @Table annotation
 * also maps it to a local SQLite table. Server fields sit beside two booleans for list selection,
 * and toString prints only the server fields.
 */
package com.privobex.fawjf.ids.bean;

import com.evvania.sqlite.db.annotation.Table;

import java.io.Serializable;

/**
 * The annotation from the sqlite library ties this class to the vci_special_apply_detail table.
 */
@Table("vci_special_apply_detail")
public class SpecialBrushPackageDetailBean implements Serializable {
    /**
     * Every String field stays null until its setter runs or data is filled in from outside.
     */
    private String vin;
    private String userName;
    private String phone;
    private String serviceStation;
    private String controlType;
    private String controlModel;
    private String remark;
    private String createTime;
    /**
     * An int, so it reads 0 when no value was ever set.
     */
    private int status;
    private String approveName;
    private String approveTime;
    private String advice;
    /**
     * Also an int that defaults to 0.
     */
    private int number;
    private String download;
    private String valideDate;
    private String packageUrl;
    private String packageName;
    /**
     * showCheckBox and selected hold selection state next to the server data; both start false,
     * and toString leaves them out.
     */
    private boolean showCheckBox;
    private boolean selected;
    /**
     * packageId is also left out of toString, unlike the other text fields.
     */
    private String packageId;

    /**
     * Returns whatever was last set, or null if nothing was set.
     */
    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Starts false.
     */
    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Starts false.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServiceStation() {
        return serviceStation;
    }

    public void setServiceStation(String serviceStation) {
        this.serviceStation = serviceStation;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getControlModel() {
        return controlModel;
    }

    public void setControlModel(String controlModel) {
        this.controlModel = controlModel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 if no status was ever assigned.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    /**
     * Returns 0 if no number was ever assigned.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getValideDate() {
        return valideDate;
    }

    public void setValideDate(String valideDate) {
        this.valideDate = valideDate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Wraps each text field in single quotes and prints the ints bare; a null vin shows as
     * vin='null' and a default status as status=0.
     */
    @Override
    public String toString() {
        return "SpecialBrushPackageDetailBean{" +
                "vin='" + vin + '\'' +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", serviceStation='" + serviceStation + '\'' +
                ", controlType='" + controlType + '\'' +
                ", controlModel='" + controlModel + '\'' +
                ", remark='" + remark + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status=" + status +
                ", approveName='" + approveName + '\'' +
                ", approveTime='" + approveTime + '\'' +
                ", advice='" + advice + '\'' +
                ", number=" + number +
                ", download='" + download + '\'' +
                ", valideDate='" + valideDate + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
