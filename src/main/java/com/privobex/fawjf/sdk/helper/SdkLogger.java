/*
 * Writes SDK log lines to files in an sdk_log folder under FileTreeHelper's root directory, also
 * echoing them to the console, through one lazily created shared instance.
 */
package com.privobex.fawjf.sdk.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import java.io.File;

/**
 * SDK 文件日志
 */
public class SdkLogger {
    private static volatile SdkLogger INSTANCE;
    private static final String LOGGER_KEY = "sdk_log";
    private static final String TAG = "sdkLog";
    private LogWriter logWriter;

    /**
     * Leaves logWriter null when no app context is configured yet, which makes writeLog a no-op
     * for that instance.
     */
    private SdkLogger(){
        Context context = BoxClientConfig.getInstance().getAppContext();
        if (context != null) {
            File rootDir = FileTreeHelper.getInstance().getRootDir();
            File logFolder = new File(rootDir, LOGGER_KEY);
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

    public static SdkLogger getInstance(){
        // An instance without a writer is replaced on the next call, so logging starts working
        // once BoxClientConfig has a context; both checks are repeated under the lock.
        if (INSTANCE == null || INSTANCE.logWriter == null) {
            synchronized (SdkLogger.class) {
                if (INSTANCE == null || INSTANCE.logWriter == null ) {
                    INSTANCE = new SdkLogger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SdkLogger writeLog(String log) {
        if (logWriter != null) {
            logWriter.writeLog(TAG, log);
        }

        return this;
    }
}
