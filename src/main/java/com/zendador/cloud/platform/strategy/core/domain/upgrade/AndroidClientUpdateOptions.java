/*
 * Supplies the update checker with the running app's own version and decides on an update by
 * version code alone. It also keeps a flag for whether an APK is to be installed.
 */
package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.sdk.update.UpdateType;

public class AndroidClientUpdateOptions extends DefaultUpdateOptions {

    private boolean isInstallApk = false;

    public AndroidClientUpdateOptions(Context context, UpdateType updateType) {
        super(context, updateType);
    }

    @Override
    public int getLocalVersionCode() {
        //获取本地设备信息(应用信息)
        return DeviceHelper.getAppVersionCode(getContext());
    }

    @Override
    public String getLocalVersionName() {
        //获取本地设备信息(应用信息)
        return DeviceHelper.getAppVersionName(getContext());
    }

    @Override
    public boolean isNeedUpdate(int versionCode, String versionName) {
        // Only the code is compared, so versionName and the parent's name-based check are ignored;
        // equal codes mean no update.
        return versionCode > getLocalVersionCode();
    }

    @Override
    public boolean isInstallApk() {
        return isInstallApk;
    }

    public void setInstallApk(boolean isInstallApk) {
        this.isInstallApk = isInstallApk;
    }

}
