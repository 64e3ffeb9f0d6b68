/*
 * Collects OBD info rows into CSV files. getFileWriter builds one writer on first use and keeps
 * it. createNewFile asks that writer for a new file and writes the inherited header bytes into it.
 * recording joins one row of values into a single string for the writer.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class OBDInfoCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        // Built on the first call and reused by every later call on this collector.
        if (null == this.mWriter) {
            this.mWriter = OBDInfoCsvFileWriterImpl.createDataFileWriter();
        }
        return this.mWriter;
    }

    @Override
    public File createNewFile() {
        File targetFile = getFileWriter().createNewFile();
        BufferedWriter buffer = null;
        try {
            // Append mode keeps any content already in the file; on IOException the error is
            // printed and the file is still returned.
            buffer = new BufferedWriter(new FileWriter(targetFile, true));
            buffer.write(new String(HEADER_CSV_CONTENT_BYTE));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != buffer) {
                try {
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }

    @Override
    public void recording(List<String> contents) {
        if (null == contents || contents.isEmpty()) {
            return;
        }
        // Each value is followed by a comma, so ["a", "b"] becomes "a,b,", and no line break is
        // added here.
        StringBuilder _builder = new StringBuilder();
        for (String value : contents) {
            _builder.append(value);
            _builder.append(',');
        }
        getFileWriter().writeFile(_builder.toString());
    }

}
