/*
 * Contract for keeping text files in one folder: finding files, writing text directly or through a
 * WriteAction, creating, copying and deleting files, and reporting their sizes.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import java.io.File;
import java.util.List;

/**
 * Writes text to the files of one folder; see BaseFileWriterImpl.
 */
public interface IFileWriter {

    String TAG = "IFileWriter";

    void checkFileSystem();

    List<String> getFilesDate();

    File[] obtainFiles();

    File obtainFile(String fileDate);

    void writeFile(String text);

    void writeFile(WriteAction action);

    File copyFile(String oldPathFile);

    void configDataFile(String filePath);

    File createNewFile();

    void deleteFile(File file);

    long getTotalSize();

    long getCurrentFileSize();
}
