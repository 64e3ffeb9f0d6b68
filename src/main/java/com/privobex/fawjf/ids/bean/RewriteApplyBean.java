/*
 * Holds one rewrite application record as a flat set of fields, bound to the rewrite_apply_item
 * table through @Table, with BaseTableEntity as its base type. Each accessor reads or writes
 * exactly one field directly, with no validation, conversion or derived value, so whatever a
 * caller or mapper stores comes back unchanged. Dates and times are kept as strings. Counts are
 * split across int, String and Object types, and many fields are typed Object so they accept any
 * value. One extra field links the record to a RewritePackageInfoEntity, which is set only through
 * its setter.
 */
package com.privobex.fawjf.ids.bean;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("rewrite_apply_item")
public class RewriteApplyBean extends BaseTableEntity {
    /**
     * The id is a String rather than a number and stays null until setId is called.
     */
    private String id;
    /**
     * As a primitive, status reads 0 on a record that was never set, so an unset status looks the
     * same as a stored 0.
     */
    private int status;
    private String creater;
    /**
     * utime and ctime, like the other date fields, are plain strings that are never parsed here,
     * so their format is whatever the source supplied.
     */
    private String utime;
    private String ctime;
    private String ecuSeries;
    private String ecuModel;
    private String ecuType;
    private String ecuName;
    /**
     * Object-typed fields such as this one, vehicleConfig and engineSeries accept any value.
     * Callers must check the runtime type before casting, or a wrong cast throws
     * ClassCastException.
     */
    private Object vehicleSeries;
    private String vehicleModel;
    private Object vehicleConfig;
    private String applicantPhone;
    private String applicantRealName;
    private String applicantStation;
    private String applicantUsername;
    /**
     * Rewrite counts use mixed types: applyRewriteTimes and approvalRewriteTimes are ints,
     * rewriteTimes is a String and cuserRewriteTimes is an Object. Comparing them needs a parse
     * first; for example, "3" parses to 3, while a non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int applyRewriteTimes;
    private String applyValidDate;
    private String approvalDate;
    private int approvalRewriteTimes;
    private int approvalStatus;
    private String approvalValidDate;
    /**
     * downloadable, downloadVisible and listable are primitives that default to false, whereas
     * listVisible is an Object and can also be null.
     */
    private boolean downloadable;
    private String engineModel;
    /**
     * This field is exposed through two getters, isDownloadVisible and getDownloadVisible, and
     * both return the same value.
     */
    private boolean downloadVisible;
    private Object engineSeries;
    private boolean listable;
    private String orderNumber;
    private String productionDate;
    private String remark;
    private int supplierId;
    private String supplierName;
    private String licenseId;
    /**
     * approveTime and approvalDate are independent fields, so setting one never updates the other.
     */
    private Object approveTime;
    private Object auditStatus;
    private Object cuserName;
    private Object cuserRewriteTimes;
    private String deadline;
    private Object listVisible;
    private Object phone;
    private Object rewiteDays;
    /**
     * rewriteTimes is stored as text even though the sibling counts are ints.
     */
    private String rewriteTimes;
    private String stationName;
    private String suserId;
    private String userName;
    private Object assembly;
    private Object engineConfig;
    private String fileName;
    private Object packageType;
    private String vin;
    private Object barcode;
    private Object hardwareSn;
    private Object refuseReason;
    private String approvrUsername;
    private String ein;

    /**
     * The only field that is not a scalar or an Object. It holds a RewritePackageInfoEntity
     * reference that this class never creates or reads by itself.
     */
    private RewritePackageInfoEntity checkedOnlineRwPkgBean;

    /**
     * Returns the same field as getDownloadVisible, so a value written with setDownloadVisible
     * shows through both names.
     */
    public boolean isDownloadVisible() {
        return downloadVisible;
    }

    public RewritePackageInfoEntity getCheckedOnlineRwPkgBean() {
        return checkedOnlineRwPkgBean;
    }

    /**
     * Stores the reference exactly as passed, so later changes made to that object through another
     * reference are visible through getCheckedOnlineRwPkgBean.
     */
    public void setCheckedOnlineRwPkgBean(RewritePackageInfoEntity checkedOnlineRwPkgBean) {
        this.checkedOnlineRwPkgBean = checkedOnlineRwPkgBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuType() {
        return ecuType;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    /**
     * Returns whatever object was stored, with no cast or copy; the result may be null.
     */
    public Object getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(Object vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public Object getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(Object vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getApplicantPhone() {
        return applicantPhone;
    }

    public void setApplicantPhone(String applicantPhone) {
        this.applicantPhone = applicantPhone;
    }

    public String getApplicantRealName() {
        return applicantRealName;
    }

    public void setApplicantRealName(String applicantRealName) {
        this.applicantRealName = applicantRealName;
    }

    public String getApplicantStation() {
        return applicantStation;
    }

    public void setApplicantStation(String applicantStation) {
        this.applicantStation = applicantStation;
    }

    public String getApplicantUsername() {
        return applicantUsername;
    }

    public void setApplicantUsername(String applicantUsername) {
        this.applicantUsername = applicantUsername;
    }

    /**
     * A requested count of 0 is indistinguishable from one that was never set, because the int
     * field defaults to 0.
     */
    public int getApplyRewriteTimes() {
        return applyRewriteTimes;
    }

    public void setApplyRewriteTimes(int applyRewriteTimes) {
        this.applyRewriteTimes = applyRewriteTimes;
    }

    public String getApplyValidDate() {
        return applyValidDate;
    }

    public void setApplyValidDate(String applyValidDate) {
        this.applyValidDate = applyValidDate;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public int getApprovalRewriteTimes() {
        return approvalRewriteTimes;
    }

    public void setApprovalRewriteTimes(int approvalRewriteTimes) {
        this.approvalRewriteTimes = approvalRewriteTimes;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovalValidDate() {
        return approvalValidDate;
    }

    public void setApprovalValidDate(String approvalValidDate) {
        this.approvalValidDate = approvalValidDate;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getEngineModel() {
        return engineModel;
    }

    public void setEngineModel(String engineModel) {
        this.engineModel = engineModel;
    }

    /**
     * Duplicate accessor for downloadVisible: it returns exactly what isDownloadVisible returns.
     */
    public boolean getDownloadVisible() {
        return downloadVisible;
    }

    public void setDownloadVisible(boolean downloadVisible) {
        this.downloadVisible = downloadVisible;
    }

    public Object getEngineSeries() {
        return engineSeries;
    }

    public void setEngineSeries(Object engineSeries) {
        this.engineSeries = engineSeries;
    }

    public boolean isListable() {
        return listable;
    }

    public void setListable(boolean listable) {
        this.listable = listable;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * Returns the raw Object set for approveTime; it has no link to the String approvalDate.
     */
    public Object getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Object approveTime) {
        this.approveTime = approveTime;
    }

    public Object getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Object auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Object getCuserName() {
        return cuserName;
    }

    public void setCuserName(Object cuserName) {
        this.cuserName = cuserName;
    }

    public Object getCuserRewriteTimes() {
        return cuserRewriteTimes;
    }

    public void setCuserRewriteTimes(Object cuserRewriteTimes) {
        this.cuserRewriteTimes = cuserRewriteTimes;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public Object getListVisible() {
        return listVisible;
    }

    public void setListVisible(Object listVisible) {
        this.listVisible = listVisible;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    /**
     * The value is an untyped Object, so any numeric meaning must be recovered by the caller.
     */
    public Object getRewiteDays() {
        return rewiteDays;
    }

    public void setRewiteDays(Object rewiteDays) {
        this.rewiteDays = rewiteDays;
    }

    /**
     * Returns the count as the stored String, unparsed, and null if it was never set.
     */
    public String getRewriteTimes() {
        return rewriteTimes;
    }

    public void setRewriteTimes(String rewriteTimes) {
        this.rewriteTimes = rewriteTimes;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getSuserId() {
        return suserId;
    }

    public void setSuserId(String suserId) {
        this.suserId = suserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Object getAssembly() {
        return assembly;
    }

    public void setAssembly(Object assembly) {
        this.assembly = assembly;
    }

    public Object getEngineConfig() {
        return engineConfig;
    }

    public void setEngineConfig(Object engineConfig) {
        this.engineConfig = engineConfig;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Object getPackageType() {
        return packageType;
    }

    public void setPackageType(Object packageType) {
        this.packageType = packageType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public Object getBarcode() {
        return barcode;
    }

    public void setBarcode(Object barcode) {
        this.barcode = barcode;
    }

    public Object getHardwareSn() {
        return hardwareSn;
    }

    public void setHardwareSn(Object hardwareSn) {
        this.hardwareSn = hardwareSn;
    }

    /**
     * refuseReason is typed Object, so the stored value comes back with its own runtime type
     * rather than as text.
     */
    public Object getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(Object refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getApprovrUsername() {
        return approvrUsername;
    }

    public void setApprovrUsername(String approvrUsername) {
        this.approvrUsername = approvrUsername;
    }

    /**
     * ein is kept as a String in the same way as vin and is returned exactly as stored.
     */
    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }
}
