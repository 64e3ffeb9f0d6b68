/*
 * Logger asks each adapter isLoggable before every log call for a line.
 */
package com.zendador.cloud.platform.sdk.logger;

/**
 * Where Logger's lines go.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
