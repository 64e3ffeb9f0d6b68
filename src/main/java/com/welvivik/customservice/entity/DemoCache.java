package com.welvivik.customservice.entity;

/**
 * The account signed in to the customer service chat.
 */
public class DemoCache {

     private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String value) {
        account = value;
    }
}
