package com.example.updatelibrary;

/**
 * The newest app version that the update check answers.
 */
public class AppInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String appVersionName;
    private String isNeedToForceUpdate;
    private String updateDesc;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getIsNeedToForceUpdate() {
        return isNeedToForceUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appVersionName=" + appVersionName +
                ", isNeedToForceUpdate=" + isNeedToForceUpdate +
                ", updateDesc=" + updateDesc +
                "}";
    }
}
