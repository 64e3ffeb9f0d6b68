package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes to the file that IFileWriter.writeFile(WriteAction) opened.
 */
public interface WriteAction {
    void writer(BufferedWriter writer) throws IOException;
}
