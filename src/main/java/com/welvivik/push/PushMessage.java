/*
 * Serializable holder for a push message's status, text, server time, code, visibility flag and
 * extra data.
 */
package com.welvivik.push;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public int messageStatus;
    public String title;
    public String content;
    public long sevTime;

    public int messageCode;
    // 是否对用户可见，非0为可见
    public int isUserVisible;
    public String extra;

    /**
     * Negative flags also count as visible.
     */
    public boolean isUserVisible() {
        return isUserVisible != 0;
    }

}
