/*
 * Collects CAN bus playback lines into CSV files through a writer that
 * DefaultCanBusPlaybackFileWriterImpl builds for the directory given to create. createNewFile goes
 * straight to that writer. The list form of recording writes each string in list order through
 * writeFile, and the Object overload does nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusPlaybackFileWriterImpl;

import java.io.File;
import java.util.List;

public class CanBusPlaybackFileCollector extends AbstractDataFileCollector {
    private IFileWriter writer;

    /**
     * Because the constructor is private, instances can only come from create.
     */
    private CanBusPlaybackFileCollector(File directory) {
        writer = DefaultCanBusPlaybackFileWriterImpl.createDataFileWriter(directory);
    }

    public static CanBusPlaybackFileCollector create(File file) {
        return new CanBusPlaybackFileCollector(file);
    }

    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile() {
        return writer.createNewFile();
    }

    @Override
    public void recording(Object data) {

    }

    public void recording(List<String> canBusBuffertList) {
        // A null list returns without writing anything, and an empty list also writes nothing.
        if (canBusBuffertList == null){
            return;
        }
        for (String canbusbuffer:canBusBuffertList){
            writer.writeFile(canbusbuffer);
        }
    }

    public String getFileSuffix() {
        // The cast only works if the bridge returned an instance of the class passed to it; any
        // other type throws ClassCastException.
        return ((DefaultCanBusPlaybackFileWriterImpl) writer).getFileSuffix();
    }
}
