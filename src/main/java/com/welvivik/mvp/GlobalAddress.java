/*
 * Static base server address that RemoteService puts in front of each configured request path.
 */
package com.welvivik.mvp;

public class GlobalAddress {
    public static String server_url = "http://server.example:8081/api";
}
