/*
 * A text writer that switches the suffix to ".json", so the inherited pattern becomes "*.json";
 * its factory passes its own class to the shared createDataFileWriter.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl;

import java.io.File;

public class CurveChartTestTextFileWriterImpl extends AbstractTextFileWriterImpl {

    public static AbstractTextFileWriterImpl createDataFileWriter(File directory) {
        return createDataFileWriter(directory, CurveChartTestTextFileWriterImpl.class);
    }

    public static final String TAG = "CurveChartTestTextFileWriterImpl";

    @Override
    public String getFileSuffix() {
        return ".json" ;
    }
}
