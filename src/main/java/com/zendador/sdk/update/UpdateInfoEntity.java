/*
 * Adapts a server update response to the library's UpdateInfo: the response carries a result flag
 * and a list of item entries, and the item chosen as current supplies the name, version, force
 * flag, download URL and tips. setCurrentItem picks that item by UpdateType; when nothing is set,
 * the getters lazily take the first complete entry, so call setCurrentItem first to target a
 * specific product. The download URL joins the data URL from an UpdateConfig loaded at
 * construction with the item's file path.
 */
package com.zendador.sdk.update;

import android.text.TextUtils;

import com.evvania.update.UpdateInfo;

import java.util.List;

public class UpdateInfoEntity extends UpdateInfo {

    private UpdateConfig config;

    private String result;          // 返回结果
    private List<UpdateItemInfo> items;     // 更新信息
    private UpdateItemInfo currentItem;     // 当前需要升级的信息

    public UpdateInfoEntity() {
        super();
        this.config = UpdateServerPropertiesHelper.createUpdateConfig();
    }

    public boolean isSuccess() {
        return "success".equals(result);
    }

    /**
     * An item counts only if file name, file path and version number are all non-empty; the first
     * such item in list order wins.
     */
    private UpdateItemInfo getValidUpdateItemInfo() {
        if (items != null) {
            for (UpdateItemInfo item: items) {
                if (!TextUtils.isEmpty(item.getFileName())
                        && !TextUtils.isEmpty(item.getSysFile())
                        && !TextUtils.isEmpty(item.getNum())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the numeric type code and returns the first item with that code, or null when
     * there is no match or no list.
     */
    public UpdateItemInfo getItemInfo(UpdateType updateType) {
        if (items != null) {
            for (UpdateItemInfo item: items) {
                if (item.getType() == updateType.getType()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The first valid item is cached; if none is valid, null stays cached and the search runs
     * again on the next call.
     */
    public UpdateItemInfo getCurrentItem() {
        if (currentItem == null) {
            currentItem = getValidUpdateItemInfo();
        }
        return currentItem;
    }

    /**
     * Replaces the cached item outright, so a type with no matching item leaves currentItem null
     * and later getters fall back to the first valid item.
     */
    public void setCurrentItem(UpdateType updateType) {
        currentItem = getItemInfo(updateType);
    }

    @Override
    public String getAppName() {
        return getCurrentItem() != null ? currentItem.getFileName() : null;
    }

    @Override
    public int getVersionCode() {
        // Example: version "1.2.3" becomes 10203; with no current item the version name is null
        // and the code is 0.
        return VersionTools.parseVersion(getVersionName());
    }

    @Override
    public String getVersionName() {
        return getCurrentItem() != null ? currentItem.getNum() : null;
    }

    @Override
    public boolean isForceUpdate() {
        return getCurrentItem() != null ? currentItem.isForced() : false;
    }

    @Override
    public boolean isInstallApk() {
        return !TextUtils.isEmpty(getAppName())
                && getAppName().endsWith(".apk");
    }

    @Override
    public String getApkUrl() {
        // The data URL already ends with a slash, so sysFile is appended to it as a relative path.
        StringBuilder builder = new StringBuilder();
        builder.append(config.obtainServerDataUrl());
        if (getCurrentItem() != null) {
            builder.append(currentItem.getSysFile());
            return builder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getUpdateTips() {
        if (getCurrentItem() != null) {
            String remark = currentItem.getRemark();
            int fileSize = currentItem.getFileSize();
            // Sizes of 0 and 1 are left out of the tips, and the stored number is shown as
            // megabytes without conversion.
            if (fileSize > 1) {
                remark = remark + "\n\n更新包大小："+ fileSize + "MB";
            }
            return remark;
        }
        return null;
    }

    @Override
    public String getAppDescription() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isAutoUpdate() {
        return false;
    }

    public static class UpdateItemInfo {

        private String remark;
        private String sysFile;                 // 获取地址
        private String fileName;                // 名称
        private int fileSize;                   // 大小
        private String lowerNum;                // 最低版本
        private String num;                     // 最新版本
        private int type;                       // 类型
        private boolean forced;                 // 是否强制更新

        public String getSysFile() {
            return sysFile;
        }

        public String getRemark() {
            return remark;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public boolean isForced() {
            return forced;
        }

        public String getLowerNum() {
            return lowerNum;
        }
    }
}
