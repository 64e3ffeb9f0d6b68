/*
 * Generic server reply that carries a result code, a message and the data as a plain string, and
 * is read only through getters.
 */
package com.welvivik.mvp.entry;

/**
 * An answer of status only: result code (200 = success), message and data.
 */
public class CommonResultEntity implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String message;
    /**
     * Kept as raw text, so any structured payload stays unparsed here.
     */
    private String data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResultEntity{" +
                "resultCode=" + resultCode +
                ", message=" + message +
                ", data=" + data +
                "}";
    }
}
