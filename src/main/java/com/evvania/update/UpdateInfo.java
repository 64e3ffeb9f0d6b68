package com.evvania.update;

/**
 * What an update check answers: the newest version and where to get it. Subclasses read it from
 * the check's JSON (JsonParser).
 */
public abstract class UpdateInfo {

    public abstract String getAppName();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract boolean isForceUpdate();

    public abstract boolean isInstallApk();

    public abstract String getApkUrl();

    public abstract String getUpdateTips();

    public abstract String getAppDescription();

    public abstract String getPackageName();

    public abstract boolean isAutoUpdate();
}
