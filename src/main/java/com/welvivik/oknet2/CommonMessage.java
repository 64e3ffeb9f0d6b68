package com.welvivik.oknet2;

/**
 * The status part of a server answer: its result code (200 = success) and message.
 */
public class CommonMessage {

    public int code;
    public String message;

    public CommonMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "CommonMessage{code=" + code + ", message='" + message + "'}";
    }
}
