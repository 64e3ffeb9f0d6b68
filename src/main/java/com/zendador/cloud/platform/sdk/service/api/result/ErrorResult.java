package com.zendador.cloud.platform.sdk.service.api.result;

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

    public ErrorResult(int code, String message) {
        this.exception = null;
        this.code = code;
        this.message = message;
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

    @Override
    public String toString() {
        return "ErrorResult{code=" + code + ", message='" + message + "'}";
    }
}
