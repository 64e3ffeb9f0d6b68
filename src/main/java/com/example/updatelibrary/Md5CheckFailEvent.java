/*
 * Event object carrying a text about a failed MD5 check; the text is set once in the constructor
 * and is only read after that.
 */
package com.example.updatelibrary;

/**
 * The downloaded package failed its MD5 check.
 */
public class Md5CheckFailEvent {

    private String info;

    public String getInfo() {
        return info;
    }
 
    public Md5CheckFailEvent(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "Md5CheckFailEvent{" +
                "info=" + info +
                "}";
    }
}
