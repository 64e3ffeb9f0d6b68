/*
 * Unchecked exception that controller code can throw without declaring it, carrying an optional
 * message and cause.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.os.Build;
import androidx.annotation.RequiresApi;

/**
 * 控制器运行时异常
 */
public class ControllerException extends RuntimeException {

    public ControllerException() {
        super();
    }

    public ControllerException(String message) {
        super(message);
    }

    public ControllerException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes cause.toString() when cause is non-null, otherwise null.
     */
    public ControllerException(Throwable cause) {
        super(cause);
    }

    /**
     * Callable only on API 24 or later; passing false skips suppressed-exception recording or
     * stack trace capture.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ControllerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
