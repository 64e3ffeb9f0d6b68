package com.zendador.cloud.platform.sdk.service.api.exception;

/**
 * Kind of a failed request, with the error code an {@link HttpRequestException} of that kind
 * carries. SERVER_ERROR stands for a reply whose own code is not a success; such an exception
 * carries the server's code instead.
 */
public enum HttpErrorType {
    UNKNOWN(1000, "unknown error"),
    PARSE_ERROR(1001, "data format exception"),
    NETWORK_ERROR(1002, "network unavailable"),
    HTTP_ERROR(1003, "http error"),
    SSL_ERROR(1005, "certificate error"),
    TIMEOUT_ERROR(1006, "connection timed out"),
    SERVER_ERROR(1007, "server error");

    private final int errorCode;
    private final String message;

    HttpErrorType(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
