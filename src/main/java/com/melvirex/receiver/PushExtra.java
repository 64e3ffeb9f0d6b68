package com.melvirex.receiver;

/**
 * The "extra" JSON of a custom push message.
 */
public class PushExtra {
    public String title;
    public String content;
    public int messageCode;
    public int messageStatus;
    public int isUserVisible;
    public long sevTime;
}
