/*
 * Thin wrapper that leaves update checks and OBD file lookup to the CarBoxFirmwareUpdateHelper
 * singleton, and ignores the context it is given. The static isNeedUpdate(String) unpacks a
 * firmware archive into a sibling directory and reports whether the helper finds a suitable OBD
 * file there.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;

import java.io.File;

public class CarBoxFirmwareUpgradeOptions {

    private boolean isHaveDownload = false;

    public CarBoxFirmwareUpgradeOptions(Context context) {

    }

    public boolean isNeedUpdate(UpgradeInfoEntity upgradeInfo) {
        return CarBoxFirmwareUpdateHelper.getInstance().isNeedUpdate(upgradeInfo);
    }

    private File getObdFile(UpgradeInfoEntity upgradeInfo) {
        return CarBoxFirmwareUpdateHelper.getInstance().getObdFile(upgradeInfo);
    }

    public static boolean isNeedUpdate(String pathFile) {
        try {
            File file = new File(pathFile);
            //得出估计的解压缩包名称
            String obdDirName = file.getName().substring(0, file.getName().length() - 4);
            File dir = new File(file.getParent(), obdDirName);
            //删除完整前一次文件
            FileUtils.delAllFile(dir.getAbsolutePath());
            //开始解压缩文件
            try {
                CompressWrapper.extract(file.getAbsolutePath(), dir.getAbsolutePath());
            } catch (Exception e) {
                // An extract error is printed and the package is treated as not usable.
                e.printStackTrace();
                return false;
            }
            //解压后的目录中是否有合适的OBD文件
            if (null != CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(dir)) {
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when no suitable OBD file is found or any step before extraction throws.
        return false;
    }

}
