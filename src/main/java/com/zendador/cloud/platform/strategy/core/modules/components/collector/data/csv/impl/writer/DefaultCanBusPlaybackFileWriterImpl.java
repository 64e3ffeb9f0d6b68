/*
 * Configures and names the CSV files that hold CAN bus playback data. createDataFileWriter builds
 * a WriterConfig keyed by TAG for the given directory and hands it, with this class, to
 * DataFileWriterBridge to get the writer. The overrides then give the files a ".csv" suffix, a
 * "*.csv" pattern and a name made from the current time in milliseconds.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public class DefaultCanBusPlaybackFileWriterImpl extends AbstractCsvFileWriterImpl {

    public static IFileWriter createDataFileWriter(File directory) {
        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(directory.getAbsolutePath())
                .setSingleMaxSize(10 * 1024 * 1024)
                .setTotalMaxSize(100 * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();
        return DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), writerConfig, DefaultCanBusPlaybackFileWriterImpl.class);
    }

    /**
     * TAG is a static constant, so it is set when the class initialises, before
     * createDataFileWriter can run and read it as the folder key.
     */
    public static final String TAG = DefaultCanBusPlaybackFileWriterImpl.class.getSimpleName();

    @Override
    public String getFileRegexp() {
        return "*" + getFileSuffix();
    }

    @Override
    public String getFileSuffix() {
        return ".csv" ;
    }

    @Override
    public String generateFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public File copyFile(String fromPath) {
        // fromPath is not read here; the method returns a new file from createNewFile. Locking on
        // this writer means that two calls to copyFile on the same writer run one at a time.
        synchronized (this) {
            return createNewFile();
        }
    }
}
