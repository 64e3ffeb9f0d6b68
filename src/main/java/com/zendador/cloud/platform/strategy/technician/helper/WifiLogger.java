/*
 * Process-wide holder of a file LogWriter for the WiFi log. The constructor makes the wifi_log
 * folder under the root directory and configures a writer that also logs to the console.
 * getInstance uses double-checked locking and builds a new instance whenever the stored one has no
 * writer.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import java.io.File;

/**
 * WiFi 连接过程的文件日志，写在根目录的 wifi_log 下
 */
public class WifiLogger {

    private static final String LOGGER_KEY = "wifi_log";
    /**
     * Volatile so that the unlocked test in getInstance sees a fully built instance written by
     * another thread.
     */
    private static volatile WifiLogger INSTANCE;
    private LogWriter logWriter;

    private WifiLogger() {
        Context context = BoxClientConfig.getInstance().getAppContext();
        // Without an app context the writer stays null and getInstance builds a new instance on
        // the next call.
        if (context != null) {
            File logFolder = new File(FileTreeHelper.getInstance().getRootDir(), LOGGER_KEY);
            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }
            logWriter = FileLogger.configLogWriter(context, WriterConfig.ConfigBuilder
                    .newBuilder(LOGGER_KEY)
                    .setLogFolderPath(logFolder.getAbsolutePath())
                    .setAllowConsoleLog(true)
                    .createConfig());
        }
    }

    public static WifiLogger getInstance() {
        if (INSTANCE == null || INSTANCE.logWriter == null) {
            synchronized (WifiLogger.class) {
                // Checked again under the lock so that two threads racing here build only one
                // instance with a writer.
                if (INSTANCE == null || INSTANCE.logWriter == null) {
                    INSTANCE = new WifiLogger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * May return null when no app context was available; callers must check before writing.
     */
    public LogWriter getLogWriter() {
        return logWriter;
    }
}
