/*
 * Immutable event: all three values are set once in the constructor and only read afterwards, so
 * whoever receives a posted instance cannot change it.
 */
package com.welvivik.fax.station.activity.repair.logic;

/**
 * 报单照片上传结束的事件：messageCode 为结果（如 1、2 成功，3~5 失败），失败时带错误码和错误信息
 */
public class ReportOrderOverEvent {
    private final int messageCode;
    private final int errorCode;
    private final String message;

    public ReportOrderOverEvent(int messageCode, int errorCode, String message) {
        this.messageCode = messageCode;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
