/*
 * Builds the update request for one UpdateType: the customer name from BoxClientConfig plus the
 * type code become the POST parameters, files go to the inner download directory, and the option
 * key is the enum name. It also gives a localized label for the type and decides whether a remote
 * version is newer by comparing dotted version numbers. A Boolean force flag can override the base
 * class's skip rule, and a beta flag changes only the protocol-config-database label.
 */
package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.sdk.update.AbsUpdateOptions;
import com.zendador.sdk.update.UpdateType;
import com.zendador.sdk.update.VersionTools;

import java.io.File;

public abstract class DefaultUpdateOptions extends AbsUpdateOptions {

    protected UpdateType updateType;
    protected String customer;
    /**
     * This is a Boolean, so it can be null; null and FALSE are treated alike and defer to the base
     * skip logic.
     */
    protected Boolean shouldForceCheckUpdate;
    protected boolean isProtocolConfigDataBaseBeta;

    public DefaultUpdateOptions(Context context, UpdateType updateType) {
        this(context, updateType, false);
    }

    public DefaultUpdateOptions(Context context, UpdateType updateType, boolean isProtocolConfigDataBaseBeta) {
        super(context);
        init(updateType, isProtocolConfigDataBaseBeta);
    }

    protected void init(UpdateType updateType, boolean isProtocolConfigDataBaseBeta) {
        this.updateType = updateType;
        // The customer name is read once at construction, so later changes to BoxClientConfig do
        // not reach this object.
        this.customer = BoxClientConfig.getInstance().customerName();
        this.isProtocolConfigDataBaseBeta = isProtocolConfigDataBaseBeta;
    }

    public UpdateType getUpdateType() {
        return this.updateType;
    }

    public String getCustomer() {
        return this.customer;
    }

    @Override
    protected String createParams(String customer, UpdateType updateType) {
        StringBuilder result = new StringBuilder();
        // For customer "abc" and a type whose code is 3, this gives "customer=abc&type=3".
        result.append("customer=")
                .append(customer)
                .append("&")
                .append("type=")
                .append(updateType.getType());
        return result.toString();
    }

    public String getUpdateTypeName() {
        // The label is looked up through a context prepared by LanguageManager, so it follows the
        // language that manager applies.
        return getTypeName(getUpdateType(), LanguageManager.attachBaseContext(this.getContext()));
    }

    // 更新类型
    public synchronized String getTypeName(UpdateType updateType, Context context) {
        // Only the protocol-config-database label depends on the beta flag. Types not listed fall
        // back to the enum's getName, with null turned into "".
        if (updateType == UpdateType.ProtocolConfigDataBase) {
            return context.getResources().getString(isProtocolConfigDataBaseBeta() ? R.string.update_type_protocol_config_database_beta : R.string.update_type_protocol_config_database);
        } else if (updateType == UpdateType.ExpertDesktopClient) {
            return context.getResources().getString(R.string.update_type_expert_desktop_client);
        } else if (updateType == UpdateType.TechnicianDesktopClient) {
            return context.getResources().getString(R.string.update_type_technician_desktop_client);
        } else if (updateType == UpdateType.PlaybackToolSoftware) {
            return context.getResources().getString(R.string.update_type_playback_tool_software);
        } else if (updateType == UpdateType.CarBoxFirmware) {
            return context.getResources().getString(R.string.update_type_carbox_firmware);
        } else if (updateType == UpdateType.TechnicianAndroidClient) {
            return context.getResources().getString(R.string.update_type_technician_android_client);
        } else if (updateType == UpdateType.ExpertAndroidClient) {
            return context.getResources().getString(R.string.update_type_expert_android_client);
        } else if (updateType == UpdateType.TechnicianIOSClient) {
            return context.getResources().getString(R.string.update_type_technician_ios_client);
        } else if (updateType == UpdateType.ExpertIOSClient) {
            return context.getResources().getString(R.string.update_type_expert_ios_client);
        } else {
            String typeName = updateType.getName();
            return typeName == null ? "" : typeName;
        }
    }

    @Override
    public String getOptionKey() {
        return getUpdateType().name();
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getPostParams() {
        return createParams(getCustomer(), getUpdateType());
    }

    @Override
    public String getFileDirectory() {
        File dirFile = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD);
        // Returns "" when the download directory cannot be obtained.
        return dirFile != null ? dirFile.getAbsolutePath() : "";
    }

    @Override
    public boolean isNeedUpdate(int versionCode, String versionName) {
        Integer[] currentVersionNumbers = VersionTools.obtainVersionNumbers(getLocalVersionName());
        Integer[] versionNumbers = VersionTools.obtainVersionNumbers(versionName);
        // A remote version that yields no numbers never triggers an update, while a local version
        // with no numbers always does once the remote one parses.
        if (!Check.isEmpty(versionNumbers)) {
            if (Check.isEmpty(currentVersionNumbers)) {
                return true;
            }

            // Parts are compared left to right and the first difference decides. For example,
            // "1.2.10" against local "1.2.9" is newer because 10 > 9, and equal parts all the way
            // through give false.
            for (int i = 0; i < versionNumbers.length; i++) {
                try {
                    if (versionNumbers[i] > currentVersionNumbers[i]) {
                        return true;
                    } else if (versionNumbers[i] < currentVersionNumbers[i]) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public boolean shouldSkipUpdate(int currentVersion) {
        // A forced check always bypasses the skip rule; otherwise the base class decides.
        if (shouldForceCheckUpdate != null && shouldForceCheckUpdate == Boolean.TRUE) {
            return false;
        }

        return super.shouldSkipUpdate(currentVersion);
    }

    public void setShouldForceCheckUpdate(Boolean shouldForceCheck) {
        this.shouldForceCheckUpdate = shouldForceCheck;
    }

    public boolean shouldForceCheckUpdate() {
        return this.shouldForceCheckUpdate == Boolean.TRUE;
    }

    public boolean isProtocolConfigDataBaseBeta() {
        return this.isProtocolConfigDataBaseBeta;
    }

    public void setProtocolConfigDataBaseBeta(boolean isProtocolConfigDataBaseBeta) {
        this.isProtocolConfigDataBaseBeta = isProtocolConfigDataBaseBeta;
    }
}
