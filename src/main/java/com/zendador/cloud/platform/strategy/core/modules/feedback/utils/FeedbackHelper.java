/*
 * Reads the mail settings once, the first time getInstance is called, and keeps them in one
 * Properties object that every getter reads a single key from. The volatile field and the second
 * null check inside the lock mean only the first thread to get there builds the instance. Later
 * calls return the same instance without taking the lock.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.utils;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.util.Properties;

/**
 * Where question feedback mail goes, read from the asset feedback_mail.properties: mailReceivers
 * (comma separated), mailServerHost, mailServerPort, fromAddress, userName and password. A missing
 * file or key gives null.
 */
public class FeedbackHelper {

    /**
     * Asset name handed to ServerPropertiesHelper.getProperties; each key the getters read lives
     * in this one file.
     */
    private static final String PROPERTIES_FILE = "feedback_mail.properties";
    private static volatile FeedbackHelper sInstance;

    private final Properties properties;

    private FeedbackHelper() {
        Properties loaded = null;
        try {
            loaded = ServerPropertiesHelper.getProperties(PROPERTIES_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or null load leaves an empty Properties, so properties is never null. Each
        // getter then returns null instead of throwing.
        this.properties = loaded == null ? new Properties() : loaded;
    }

    public static FeedbackHelper getInstance() {
        if (sInstance == null) {
            synchronized (FeedbackHelper.class) {
                if (sInstance == null) {
                    sInstance = new FeedbackHelper();
                }
            }
        }
        return sInstance;
    }

    public String[] getMailReceivers() {
        String receivers = properties.getProperty("mailReceivers");
        if (TextUtils.isEmpty(receivers)) {
            return null;
        }
        // The string is split on commas and each part trimmed, so " a, b ,c" gives {"a","b","c"}.
        // String.split drops trailing empty parts, so "a," gives {"a"}, but "a,,b" keeps an empty
        // "" in the middle.
        String[] values = receivers.split(",");
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim();
        }
        return values;
    }

    public String getMailServerHost() {
        return properties.getProperty("mailServerHost");
    }

    public String getMailServerPort() {
        return properties.getProperty("mailServerPort");
    }

    public String getFromAddress() {
        return properties.getProperty("fromAddress");
    }

    public String getUserName() {
        return properties.getProperty("userName");
    }

    public String getPassword() {
        return properties.getProperty("password");
    }
}
