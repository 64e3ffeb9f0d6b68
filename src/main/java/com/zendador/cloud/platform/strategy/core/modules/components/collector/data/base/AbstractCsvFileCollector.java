/*
 * Adds CSV row writing on top of AbstractDataFileCollector. Each write method wraps its output in
 * a single writeFile callback, emitting one of: a prefixed header, a title line stamped with the
 * current time, or comma-terminated rows of columns or values. Subclasses supply getFileWriter,
 * and only writeHeader(String) checks it for null.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import java.util.Collection;
import java.util.Collections;

public abstract class AbstractCsvFileCollector<T> extends AbstractDataFileCollector<T> {

    /**
     * Shadows the parent's constant of the same value, so code in this class and in the parent
     * both write a comma.
     */
    protected static final String COLUMN_SEPARATOR = ",";

    /******************************** writer ********************************/
    public void writeHeader(int resId) {
        writeHeader(getContext().getString(resId));
    }

    /**
     * Writes the parent's HEADER_CSV_CONTENT value, then the header text, then two line breaks,
     * which leaves a blank line before the next output. Does nothing when there is no writer.
     */
    public void writeHeader(String header) {
        if(getFileWriter() == null){
            return;
        }
        //写入时，要加入前缀，否则会出现文件乱码
        getFileWriter().writeFile(writer -> {
                writer.write(HEADER_CSV_CONTENT);
                writer.write(header);
                writer.newLine();
                writer.newLine();
        });
    }

    public void writeTitle(int resId) {
        writeTitle(getContext().getString(resId));
    }

    /**
     * Produces one line of the form title,timestamp, with the time taken from currentTime.
     */
    public void writeTitle(String title) {
        getFileWriter().writeFile(writer -> {
            writer.write(title);
            writer.write(COLUMN_SEPARATOR);
            writer.write(currentTime());
            writer.newLine();
        });
    }

    public void writeColumns() {
        writeColumns(Collections.emptyList());
    }

    /**
     * Each column is followed by the separator, so [a, b] becomes a,b, with a trailing comma. Null
     * or empty input writes nothing, which makes the no-argument overload a no-op.
     */
    @Override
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

    public void writeValues() {
        writeValues(Collections.emptyList());
    }

    /**
     * Same layout as writeColumns: one line per call, each value followed by a comma, and nothing
     * written for null or empty input.
     */
    public void writeValues(Collection<String> values) {
        if (values != null && values.size() > 0) {
            getFileWriter().writeFile(writer -> {
                for (String value : values) {
                    writer.write(value);
                    writer.write(COLUMN_SEPARATOR);
                }
                writer.newLine();
            });
        }
    }

    public void writeValues(T data) {

    }

}
