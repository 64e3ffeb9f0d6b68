/*
 * Supplies shared helpers for the data file collectors: the application context taken from
 * BoxClientConfig, current-time strings in two formats held in static fields, CSV header prefix
 * constants, and a default writeColumns that writes through the subclass's getFileWriter.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * @类描述 @数据文件抽象收集器
 */
public abstract class AbstractDataFileCollector<T> implements IDataFileCollector<T> {

    /**
     * Date and time are joined by an underscore and HH gives hours 0-23. The millisecond variant
     * appends a colon and three-digit milliseconds.
     */
    protected final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    protected final static SimpleDateFormat DATE_FORMAT_MILLIS = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS");

    protected static final String COLUMN_SEPARATOR = ",";

    protected final static int HEADER_CSV_CONTENT = 0xFEFF;
    protected static final byte[] HEADER_CSV_CONTENT_BYTE = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};

    protected Context getContext() {
        return BoxClientConfig.getInstance().getAppContext();
    }

    public String currentTime() {
        return DATE_FORMAT.format(new Date());
    }

    public String currentTimeMillis() {
        return DATE_FORMAT_MILLIS.format(new Date());
    }

    /**
     * Writes each column followed by a comma on one line, so a trailing separator always remains.
     * Null or empty input writes nothing.
     */
    public void writeColumns(Collection<String> columns) {
        if (columns != null && columns.size() > 0) {
            getFileWriter().writeFile(writer -> {
                for (String column : columns) {
                    writer.write(column);
                    writer.write(COLUMN_SEPARATOR);
                }
                writer.newLine();
            });
        }
    }

}
