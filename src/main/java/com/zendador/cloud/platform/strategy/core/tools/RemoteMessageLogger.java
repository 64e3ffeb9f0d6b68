/*
 * Supplies one shared file log writer for messages exchanged with the remote service, created on
 * first request.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

/**
 * Writes the messages sent to and received from the remote service into log files.
 */
public class RemoteMessageLogger {

    private static final String LOG_FOLDER_KEY = "remote-message-log";
    private static final RemoteMessageLogger INSTANCE = new RemoteMessageLogger();

    private volatile LogWriter logWriter;

    public static RemoteMessageLogger getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized makes concurrent first calls create the writer once; it writes under the
     * remote-message-log folder, using the app context from BoxClientConfig.
     */
    public synchronized LogWriter getLogWriter() {
        if (logWriter == null) {
            logWriter = FileLogger.configLogWriter(BoxClientConfig.getInstance().getAppContext(),
                    WriterConfig.ConfigBuilder.newBuilder(LOG_FOLDER_KEY).createConfig());
        }
        return logWriter;
    }
}
