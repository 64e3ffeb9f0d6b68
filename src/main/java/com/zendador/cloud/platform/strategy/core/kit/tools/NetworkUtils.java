/*
 * Reports whether the active network is connected, checks text against a dotted IPv4 pattern, and
 * turns the packed int addresses that Android gives into InetAddress objects.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Network state and IPv4 address helpers.
 */
public final class NetworkUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)$");

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When no network is active, the manager returns null and the method gives false.
        return info != null && info.isConnected();
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text.trim()).matches();
    }

    /**
     * Turns an address as Android's WifiInfo and DhcpInfo give it (little-endian int) into an
     * InetAddress.
     */
    public static InetAddress intToInetAddress(int hostAddress) {
        // The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1.
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for an array of the wrong length, and this array always
            // holds four bytes.
            throw new AssertionError(e);
        }
    }
}
