/*
 * Holds a result code and message, read-only; submit parses into it but reads neither field.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 无数据体的应答（如撤销申请）：只带结果码和提示
 */
public class BaseBean implements Serializable {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
