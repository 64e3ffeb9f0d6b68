/*
 * Builds the collected-data CSV writer: getFileCategory tags its files "DATA", and
 * createDataFileWriter makes the collector folder, sets the limits and passes config and class to
 * DataFileWriterBridge. Settings match the CAN bus writer except the folder, key and category, and
 * new files start with the inherited UTF-8 byte order mark.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

/**
 * @Description: 数据采集文件写入
 */
public class DefaultDataCsvFileWriterImpl extends AbstractCsvFileWriterImpl {

    /**
     * Used as the folder key, so this writer's files stay apart from the CAN bus writer's.
     */
    public static final String TAG = DefaultDataCsvFileWriterImpl.class.getSimpleName();

    @Override
    protected String getFileCategory() {
        return "DATA";
    }

    /**
     * 构建 数据文件写入对象
     */
    @SuppressWarnings("UnusedAssignment")
    public static IFileWriter createDataFileWriter() {
        FileTreeHelper treeHelper = FileTreeHelper.getInstance();
        File base = treeHelper.getInnerDir(FileTreeHelper.InnerDir.DATA);
        // Target is <DATA inner dir>/csv/collector; mkdirs builds both levels on first run.
        File folder = new File(base, "csv");
        folder = new File(folder, "collector");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Per-file limit 10,485,760 bytes and total limit 104,857,600 bytes, so ten maximum-size
        // files fill the quota.
        WriterConfig config = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(folder.getAbsolutePath())
                .setSingleMaxSize(10L * 1024 * 1024)
                .setTotalMaxSize(100L * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();

        return DataFileWriterBridge
                .createFileWriter(BoxClientConfig.getInstance().getAppContext(), config, DefaultDataCsvFileWriterImpl.class);
    }
}
