/*
 * Data holder for one record: service code and name, status, result, a virtual marker, upload and
 * required counts, account names, effective times and last report time. Every field is a String
 * with a getter and setter pair, and toString prints them all.
 */
package com.welvivik.fax.station.mine.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter fills it.
 */
public class MaterialBean {

    private String secdServiceCode;
    private String secdServiceName;
    private String status;
    private String result;
    /**
     * Kept as text, not boolean, so callers compare string values instead of testing a flag.
     */
    private String isVirtual;
    /**
     * Both counts are strings; numeric use needs parsing, and Integer.parseInt throws on null or
     * non-numeric text.
     */
    private String uploadCount;
    private String requireCount;
    private String accountName;
    private String accountNickname;
    /**
     * Times are held as plain strings; no format is checked or parsed here.
     */
    private String startEffectiveTime;
    private String endEffectiveTime;
    private String lastReportTime;

    public String getSecdServiceCode() {
        return secdServiceCode;
    }

    public void setSecdServiceCode(String secdServiceCode) {
        this.secdServiceCode = secdServiceCode;
    }

    public String getSecdServiceName() {
        return secdServiceName;
    }

    public void setSecdServiceName(String secdServiceName) {
        this.secdServiceName = secdServiceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public String getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(String uploadCount) {
        this.uploadCount = uploadCount;
    }

    public String getRequireCount() {
        return requireCount;
    }

    public void setRequireCount(String requireCount) {
        this.requireCount = requireCount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getStartEffectiveTime() {
        return startEffectiveTime;
    }

    public void setStartEffectiveTime(String startEffectiveTime) {
        this.startEffectiveTime = startEffectiveTime;
    }

    public String getEndEffectiveTime() {
        return endEffectiveTime;
    }

    public void setEndEffectiveTime(String endEffectiveTime) {
        this.endEffectiveTime = endEffectiveTime;
    }

    public String getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(String lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    @Override
    public String toString() {
        // Values are wrapped in single quotes, so a null field prints as status='null' and looks
        // the same as the literal text "null".
        return "MaterialBean{" +
                "secdServiceCode='" + secdServiceCode + '\'' +
                ", secdServiceName='" + secdServiceName + '\'' +
                ", status='" + status + '\'' +
                ", result='" + result + '\'' +
                ", isVirtual='" + isVirtual + '\'' +
                ", uploadCount='" + uploadCount + '\'' +
                ", requireCount='" + requireCount + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountNickname='" + accountNickname + '\'' +
                ", startEffectiveTime='" + startEffectiveTime + '\'' +
                ", endEffectiveTime='" + endEffectiveTime + '\'' +
                ", lastReportTime='" + lastReportTime + '\'' +
                '}';
    }
}
