package com.zendador.cloud.platform.sdk.logger.file;

import java.io.File;
import java.util.List;

/**
 * Writes log lines to one file per day (yyyy-MM-dd.log) in the configured folder.
 */
public interface LogWriter {

    void checkLogSystem();

    List<String> getLogsDate();

    File[] obtainLogFiles();

    File obtainLogFile(String logDate);

    void writeLog(String content);

    void writeLog(String tag, String content);

    File copyLogFile(String savePath) throws Exception;

    void deleteLogFile(File file);

    long getLogsTotalSize();

    long getTodayFileSize();
}
