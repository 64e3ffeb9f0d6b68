package com.sytevel.api;

/**
 * The server's answer as the sytevel API layer names it (see com.infrastructure.net.ApiResponse).
 */
public class ApiResponse<T> extends com.infrastructure.net.ApiResponse<T> {

    public ApiResponse() {
    }

    public ApiResponse(int resultCode, String message) {
        super(resultCode, message);
    }
}
