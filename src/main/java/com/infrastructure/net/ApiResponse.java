/*
 * Generic envelope that Gson fills from the server JSON. HttpRequest reads resultCode to choose
 * between the success, session-end and failure callbacks.
 */
package com.infrastructure.net;

/**
 * The server's answer: {"resultCode": 200 on success, "message": ..., "data": T}.
 */
public class ApiResponse<T> {

    public static final int SUCCESS = 200;
    /** The session (token) is no longer valid: log in again. */
    public static final int SESSION_INVALID = 509;

    private int resultCode;
    private String message;
    private T data;

    /**
     * No-argument constructor leaves resultCode at 0, which isSuccess treats as a failure.
     */
    public ApiResponse() {
    }

    public ApiResponse(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Only exactly 200 counts as success; 509 and every other code, including 0 from a missing
     * field, return false.
     */
    public boolean isSuccess() {
        return resultCode == SUCCESS;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResponse{resultCode=" + resultCode + ", message='" + message + "', data=" + data + '}';
    }
}
