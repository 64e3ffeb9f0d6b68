package com.zendador.cloud.platform.strategy.core.kit.tools.file.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;

/**
 * Writes one text file a day, named after the date, for example 2024-05-01.txt.
 */
public class DefaultFileWriterImpl extends BaseFileWriterImpl {

    @Override
    public String getFileSuffix() {
        return ".txt";
    }

    @Override
    public String getFileRegexp() {
        return "\\d{4}-\\d{2}-\\d{2}.*";
    }

    @Override
    public String generateFileName() {
        return nowDate();
    }
}
