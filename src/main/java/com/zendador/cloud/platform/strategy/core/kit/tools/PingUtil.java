/*
 * Network checks: a TCP connect test of a host and port, and a run of the system ping command that
 * collects its standard output. Two parsers then pull the average round-trip time and the loss
 * percentage out of that text.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {

    /**
     * Returns true only if connect finishes within timeOut milliseconds; an unknown host, a
     * refusal or a timeout gives false. The socket is closed in finally either way.
     */
    public static boolean isReachableTest(String host, int port, int timeOut) {
        boolean reachable = true;
        Socket socket = null;
        try {
            socket = new Socket();
            InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
            socket.connect(remoteAddr, timeOut);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            reachable = false;
        } catch (IOException e) {
            e.printStackTrace();
            reachable = false;
        } finally {

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return reachable;
    }

    public static String ping(String ipAddress, int time) {
        // Runtime.exec splits this string on whitespace; -c sets how many echo requests are sent.
        String command = "ping -c " + time + " " + ipAddress;
        StringBuilder resultBuffer = new StringBuilder();
        Runtime runtime = Runtime.getRuntime();
        Process p;
        try {
            p = runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
            // Both parsers find no match in this text and return -1.
            return "Ping exec fail";
        }
        try (InputStream is = p.getInputStream();
             InputStreamReader reader = new InputStreamReader(is);
             BufferedReader in = new BufferedReader(reader)) {
            String line;

            // Reads standard output until it ends; a read error keeps the lines collected so far.
            while ((line = in.readLine()) != null) {
                resultBuffer.append(line)
                        .append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBuffer.toString();
    }

    public static float pickUpPingARG(String commonOutput) {
        String REGEX_PING_ARG = "= ([0-9./]+) ms";
        Pattern pattern = Pattern.compile(REGEX_PING_ARG);
        Matcher matcher = pattern.matcher(commonOutput);
        // Takes the first "= a/b/c/d ms" group, e.g. "= 10.1/12.3/15.0/1.2 ms" gives 12.3, the
        // second part. Any other part count, or no match, gives -1.
        if (matcher.find()) {
            String group = matcher.group(1);
            if (group != null) {
                String[] split = group.split("/");
                if (split.length == 4) {
                    return Float.parseFloat(split[1]);
                }
            }
        }
        return -1;
    }

    public static int pickUpPingLostPTC(String commonOutput) {
        String REGEX_PING_LOST_PTC = "([0-9]+)% packet loss";
        Pattern pattern = Pattern.compile(REGEX_PING_LOST_PTC);
        Matcher matcher = pattern.matcher(commonOutput);
        // E.g. "3 received, 25% packet loss" gives 25; no match gives -1.
        if (matcher.find()) {
            String group = matcher.group(1);
            if (group != null) {
                return Integer.parseInt(group);
            }
        }
        return -1;
    }

}
