/*
 * Holds a read-only error body with a numeric status and two text fields, error and message,
 * either of which may carry the description.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 网关返回的错误应答，如 {"status":500,"error":"..."}
 */
public class ResponseBean implements Serializable {
    private int status;
    private String error;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
