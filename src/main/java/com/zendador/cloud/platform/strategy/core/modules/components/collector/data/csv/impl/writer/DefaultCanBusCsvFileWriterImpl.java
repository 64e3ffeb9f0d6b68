/*
 * Builds the CAN bus CSV writer: getFileCategory tags its files "CAN", and the static factory
 * prepares a folder and size limits and hands both to DataFileWriterBridge. New files begin with
 * the UTF-8 byte order mark written by the inherited createNewFile.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public class DefaultCanBusCsvFileWriterImpl extends AbstractCsvFileWriterImpl {

    /**
     * The simple class name becomes the folder key, distinct from the collector writer's key.
     */
    public static final String TAG = DefaultCanBusCsvFileWriterImpl.class.getSimpleName();

    @Override
    protected String getFileCategory() {
        return "CAN";
    }

    /**
     * 构建 数据文件写入对象
     */
    @SuppressWarnings("UnusedAssignment")
    public static IFileWriter createDataFileWriter() {
        FileTreeHelper treeHelper = FileTreeHelper.getInstance();
        File base = treeHelper.getInnerDir(FileTreeHelper.InnerDir.DATA);
        // Files go to <DATA inner dir>/csv/can_bus; mkdirs also creates csv if absent.
        File folder = new File(base, "csv");
        folder = new File(folder, "can_bus");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // 10 MiB is 10,485,760 bytes per file; 100 MiB is 104,857,600 bytes total, room for ten
        // full files.
        WriterConfig config = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(folder.getAbsolutePath())
                .setSingleMaxSize(10L * 1024 * 1024)
                .setTotalMaxSize(100L * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();

        return DataFileWriterBridge
                .createFileWriter(BoxClientConfig.getInstance().getAppContext(), config, DefaultCanBusCsvFileWriterImpl.class);
    }
}
