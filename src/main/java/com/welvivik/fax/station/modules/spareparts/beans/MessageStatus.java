package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;

/**
 * Response wrapper: a numeric result code (200 is success), a message and a payload.
 */
public class MessageStatus<T> implements Serializable {
    public int resultCode;
    public String message;
    public T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
