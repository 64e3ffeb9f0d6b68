/*
 * Serializable holder for one device (controller) that can be rewritten remotely: its name and the
 * list of software versions offered for it.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可远程刷写的一个设备（控制器）及其可选的软件版本
 */
public class FotaRewriteDeviceEntity implements Serializable {

    private String deviceName;
    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<RewritePackageInfoEntity> versionList;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public List<RewritePackageInfoEntity> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<RewritePackageInfoEntity> versionList) {
        this.versionList = versionList;
    }

}
