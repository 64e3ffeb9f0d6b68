package com.zendador.cloud.platform.sdk.service.api.result;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

/**
 * Failure handed to a {@link com.zendador.cloud.platform.sdk.service.api.manager.Callback}: the
 * error code and message of the request exception it wraps.
 */
public class ErrorResult {
    private final HttpRequestException exception;
    private int code;
    private String message;

    public ErrorResult(HttpRequestException exception) {
        this.exception = exception;
        if (exception != null) {
            this.code = exception.getCode();
            this.message = exception.getMessage();
        }
    }

    public HttpRequestException getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message the server sent with a failed reply, to show as it is; null when the request
     * failed before a reply (network, time-out, parsing).
     */
    public String getDisplayMessage() {
        if (exception == null || exception.getType() == HttpErrorType.SERVER_ERROR) {
            return message;
        }
        return null;
    }

    @Override
    public String toString() {
        return "ErrorResult{code=" + code + ", message='" + message + "'}";
    }
}
