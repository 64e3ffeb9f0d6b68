/*
 * Serializable description of one regular VCI rewrite package, filled through plain setters; no
 * field is checked, so any may be null.
 */
package com.privobex.fawjf.ids.business.api.domain;

import java.io.Serializable;

/**
 * VCI 常规刷写包：包名、下载地址、配置信息、备注和版本文档
 */
public class VciBrushPackageBean implements Serializable {

    private String packageName;
    /**
     * The address the package is downloaded from, kept as text and not checked here, so the caller
     * must handle a null or malformed value.
     */
    private String packageUrl;
    private String configuration;
    private String remark;
    private String versionDocument;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionDocument() {
        return versionDocument;
    }

    public void setVersionDocument(String versionDocument) {
        this.versionDocument = versionDocument;
    }

}
