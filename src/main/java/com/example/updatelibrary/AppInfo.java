package com.example.updatelibrary;

/**
 * The newest app version that the update check answers: its code and name, what changed,
 * whether it must be installed (isNeedToForceUpdate 1), the package's URL and MD5.
 */
public class AppInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int appVersionCode;
    private String appVersionName;
    private int isNeedToForceUpdate;
    private String updateDesc;
    private String downloadUrl;
    private String md5;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getIsNeedToForceUpdate() {
        return isNeedToForceUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "AppInfo{appVersionCode=" + appVersionCode + ", appVersionName=" + appVersionName
                + ", isNeedToForceUpdate=" + isNeedToForceUpdate + ", updateDesc=" + updateDesc
                + ", downloadUrl=" + downloadUrl + ", md5=" + md5 + "}";
    }
}
