/*
 * Serializable holder for a notification's title, content and extra string.
 */
package com.welvivik.push;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {
    public String title;
    public String content;
    public String extra;

}
