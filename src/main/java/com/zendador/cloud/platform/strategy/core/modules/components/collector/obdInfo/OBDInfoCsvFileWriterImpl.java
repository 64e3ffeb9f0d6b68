/*
 * Builds the file writer for OBD information CSV data. createDataFileWriter makes sure the
 * DATA/csv/obd_info directory exists, puts its path and its size and age limits into a
 * WriterConfig, and hands that config, the app context and this class to DataFileWriterBridge,
 * which returns the IFileWriter. getFileCategory gives the CSV writer base class the category
 * string OBD_INFO.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;

import java.io.File;

/**
 * OBD 信息数据（CSV）文件写入对象实现类;
 *
 */
public class OBDInfoCsvFileWriterImpl extends AbstractCsvFileWriterImpl {

    /**
     * Also serves as the folder key in the writer config built below.
     */
    public static final String TAG = "OBDInfoCsvFileWriterImpl";

    /**
     * Builds a writer rooted at DATA/csv/obd_info. The directory is created first so the
     * folder path handed to the config exists.
     */
    public static IFileWriter createDataFileWriter() {
        // The path is built in two steps under the DATA inner directory: first csv, then obd_info.
        File fileDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File resultFileDir = new File(fileDir, "csv");
              resultFileDir = new File(resultFileDir, "obd_info");
        if (!resultFileDir.exists()) {
             resultFileDir.mkdirs();
        }

        // The limits are in bytes: 10 * 1024 * 1024 = 10,485,760 for each file and 104,857,600
        // across all files. The folder path is the absolute form of the directory prepared above.
        WriterConfig configInfo = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(resultFileDir.getAbsolutePath())
                .setSingleMaxSize(10 * 1024 * 1024L) // 每个文件最大10M
                .setTotalMaxSize(100 * 1024 * 1024L) // 所有文件最大100M
                .setLargestSaveNumberOfDays(30)// 最多保留30天的数据文件
                .build();

        // Each call repeats the directory check and builds a fresh config before asking the bridge
        // for a writer.
        return DataFileWriterBridge.createFileWriter(
                BoxClientConfig.getInstance().getAppContext(),
                configInfo,
                OBDInfoCsvFileWriterImpl.class
        );
    }

    @Override
    protected String getFileCategory() {
        // The category string handed to the CSV writer base class.
        return "OBD_INFO";
    }

}
