/*
 * Stores each ParameterMonitorDataModel snapshot as its own JSON text file, through a
 * CurveChartTestTextFileWriterImpl created for the given directory. write names the file after the
 * model's time, asks the writer for a new file and then writes the model's JSON into it, so each
 * call goes into a file named for its snapshot. recording(Object) is empty.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractTextFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl.AbstractTextFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl.CurveChartTestTextFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;

public class CurveChartTestTextCollector extends AbstractTextFileCollector {
    private AbstractTextFileWriterImpl writer;

    /**
     * The constructor is protected, so subclasses can build on this collector while other code
     * uses create.
     */
    protected CurveChartTestTextCollector(File directory) {
        writer = CurveChartTestTextFileWriterImpl.createDataFileWriter(directory);
    }

    public static CurveChartTestTextCollector create(File directory) {
        return new CurveChartTestTextCollector(directory);
    }

    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile() {
        return writer.createNewFile();
    }

    public void write(ParameterMonitorDataModel dataModel) {
        // The name is set before createNewFile because generateFileName returns the stored name.
        // dataModel and its time must be non-null, or toString throws.
        writer.setFileName(dataModel.getTime().toString());
        createNewFile();
        String json = ObservableModelAssistant.toJson(dataModel);
        writer.writeFile(json);
    }

    public String getFileSuffix() {
        return writer.getFileSuffix();
    }

    @Override
    public void recording(Object data) {

    }
}
