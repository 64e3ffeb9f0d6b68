/*
 * Serializable carrier for one rewrite package's details, filled and read only through plain
 * getters and setters; no field is checked or converted, so any of them may be null until set.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;

/**
 * 刷写包（软件版本）信息：名称、版本、说明、文件 id、所属 ECU 编码和可刷写的起止时间
 */
public class RewritePackageInfoEntity implements Serializable {

    private String name;
    private String softwareVersion;
    private String description;
    private String fileId;
    private String ecuCode;
    /**
     * The start and end of the rewrite window are kept as raw text; nothing here parses or
     * compares them, so whoever checks the window must handle their format itself.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
