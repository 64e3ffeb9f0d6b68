package com.zendador.cloud.platform.strategy.core.modules.components.collector.data;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;

import java.io.File;

/**
 * Collects data of one kind into files: the writer it uses, starting a new file and recording a
 * piece of data.
 */
public interface IDataFileCollector<T> {

    IFileWriter getFileWriter();

    File createNewFile();

    void recording(T data);
}
