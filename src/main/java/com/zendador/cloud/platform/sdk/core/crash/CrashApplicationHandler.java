package com.zendador.cloud.platform.sdk.core.crash;

/**
 * What the application does with an exception nobody caught (after it has been recorded).
 */
public interface CrashApplicationHandler {

    void uncaughtException(Thread thread, Throwable ex);
}
