/*
 * Base for text writers whose file name the caller sets. The static factory builds a WriterConfig
 * keyed by the concrete class's simple name, with a 10 MiB file limit, a 100 MiB total and a
 * 30-day value, then casts the DataFileWriterBridge result to this type. generateFileName returns
 * whatever setFileName stored last.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public abstract class AbstractTextFileWriterImpl extends BaseFileWriterImpl {
    /**
     * Stays null until setFileName runs, and generateFileName returns null until then.
     */
    private String fileName;

    protected static AbstractTextFileWriterImpl createDataFileWriter(File directory, Class<? extends AbstractTextFileWriterImpl> fileWriterClass) {
        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(fileWriterClass.getSimpleName())
                .setFolderPath(directory.getAbsolutePath())
                .setSingleMaxSize(10 * 1024 * 1024)
                .setTotalMaxSize(100 * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();
        return (AbstractTextFileWriterImpl) DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), writerConfig, fileWriterClass);
    }

    @Override
    public String getFileRegexp() {
        // The pattern calls getFileSuffix at run time, so a subclass that returns ".json" gets
        // "*.json".
        return "*" + getFileSuffix();
    }

    @Override
    public String getFileSuffix() {
        return ".txt";
    }

    @Override
    public String generateFileName() {
        return fileName ;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
