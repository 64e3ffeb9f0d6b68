/*
 * Holds one public, mutable static string that gives the server API's base address.
 */
package com.welvivik;

public class GlobalAddress {

    public static String server_url = "http://server.example:8081/api";
}
