/*
 * Mutable request object carrying the applicant's name and station, the vehicle identifiers vin
 * and ein, a free-text remark and five ECU description fields; it is sent as the @Body of
 * submitRewriteApply. Every field starts null and is read and written only through plain getters
 * and setters, with no validation or defaulting.
 */
package com.privobex.fawjf.ids.bean.request;

public class RewriteApplyReqBean {
    private String applicantUserName; //申请人姓名
    private String applicantStation; //申请人工位号
    /**
     * Stored exactly as set; no format or length check happens here.
     */
    private String vin;
    private String ein;
    private String remark; //备注
    /**
     * The five ECU fields are independent strings: nothing here checks that model, type, code,
     * series and name describe the same unit or match the vin.
     */
    private String ecuModel;
    private String ecuType;
    private String ecuCode;
    private String ecuSeries;
    private String ecuName;

    public String getApplicantUserName() {
        return applicantUserName;
    }

    public void setApplicantUserName(String applicantUserName) {
        this.applicantUserName = applicantUserName;
    }

    public String getApplicantStation() {
        return applicantStation;
    }

    public void setApplicantStation(String applicantStation) {
        this.applicantStation = applicantStation;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }
}
