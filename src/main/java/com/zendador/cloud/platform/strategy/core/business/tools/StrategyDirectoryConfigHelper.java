/*
 * Supplies the names used to build storage paths. These are constant folder names per function, an
 * enum whose constant names become data folder names, a path segment that identifies a diagnosed
 * vehicle or ECU, and DataFolder, which resolves a folder name under the app's inner data
 * directory.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.io.File;

public class StrategyDirectoryConfigHelper {
    public interface FunctionFolderName {
        String QR_IQA = "qrIqa";
        String BASIC_INFO = "basicInfo";
        String INI_INFO = "iniInfo";
        String EOL = "eol";
        String CAN = "can";
        String DTC = "dtc";
        String DYNAMIC_TEST = "dynamicTest";
        String PARAMETER_TEST = "parameterTest";
        String HISTORY_DATA = "historyData";
    }

    /**
     * Each constant's name() is used as the folder name on disk, so renaming a constant moves its
     * data to a different directory.
     */
    public enum DataFolderEnums {
        crash,
        csv,
        dbc,
        download,
        wifi_log,
        iniInfo,
        codeInfo,
        rewrite_log
    }

    public static String generateDiagnoseEcuPathName(DiagnoseEcuInfoCompat diagnoseEcuInfoCompat) {
        final String vehicleSeries = diagnoseEcuInfoCompat.getVehicleSeries();
        final String vehicleModel = diagnoseEcuInfoCompat.getVehicleModel();
        final String vehicleConfig = diagnoseEcuInfoCompat.getVehicleConfig();
        final String ecuSeries = diagnoseEcuInfoCompat.getEcuSeries();
        final String ecuModel = diagnoseEcuInfoCompat.getEcuModel();
        final String ecuName = diagnoseEcuInfoCompat.getEcuName();

        // In Vehicle mode the segment joins vehicle series, model and config, for example "A",
        // "B", "C" giving "A_B_C". Any null field appears as the text "null".
        String format = String.format("%s_%s_%s", vehicleSeries, vehicleModel, vehicleConfig);
        // The vehicle string is always built first and then replaced in every non-Vehicle mode by
        // ecuSeries_ecuModel_ecuName.
        if(CommonUtils.getClientMode() != ClientFunctionMode.Vehicle) {
            format = String.format("%s_%s_%s", ecuSeries, ecuModel, ecuName);
        }

        return  format;
    }

    public static class DataFolder {

        /**
         * Holds a name relative to the inner data directory, not a full path.
         */
        private String folderName;

        private DataFolder(String folderName) {
            this.folderName = folderName;
        }

        public static DataFolder create(String folderName) {
            return new DataFolder(folderName);
        }

        public static DataFolder create(DataFolderEnums dataFolderEnum) {
            return create(dataFolderEnum.name());
        }

        public File getFile() {
            // Each call looks up the data root again and only builds the File path; nothing is
            // created on disk here.
            File rootDataFolder = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
            return new File(rootDataFolder, folderName);
        }
    }

}
