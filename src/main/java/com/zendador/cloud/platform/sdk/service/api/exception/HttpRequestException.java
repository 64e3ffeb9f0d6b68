package com.zendador.cloud.platform.sdk.service.api.exception;

/**
 * A failed request: its kind, code, message and, when known, the URL it was sent to.
 */
public class HttpRequestException extends Exception {
    private final HttpErrorType type;
    private final int code;
    private String requestUrl;

    public HttpRequestException(Throwable cause, HttpErrorType type) {
        this(cause, type, type.getErrorCode(), cause != null && cause.getMessage() != null ? cause.getMessage() : type.getMessage());
    }

    public HttpRequestException(Throwable cause, HttpErrorType type, int code, String message) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    /**
     * A reply of the server that carries a code other than success.
     */
    public HttpRequestException(int code, String message) {
        this(null, HttpErrorType.SERVER_ERROR, code, message);
    }

    public HttpErrorType getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HttpRequestException setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }
}
