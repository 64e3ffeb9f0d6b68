/*
 * Reads the state and settings of the device's Wi-Fi hotspot and lists the IPv4 addresses of its
 * neighbours. The hotspot queries call WifiManager methods by reflection and fall back to FAILED
 * or to default values when these fail. The address lists are parsed from the kernel ARP table or
 * from the output of the ip command. isInRange() does the subnet test used to filter that
 * command's output.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WifiApUtils {
    private static final String DEFAULT_SSID = "WIFI_STATION_APP";
    private static final String DEFAULT_PASS = "01234567890";

    /**
     * Maps integer hotspot state codes to names; parseState() returns FAILED for any code it does
     * not know.
     */
    public enum WifiApState {
        DISABLING(10),
        DISABLED(11),
        ENABLING(12),
        ENABLED(13),
        FAILED(14);

        int state;

        WifiApState(int state) {
            this.state = state;
        }

        public static WifiApState parseState(int state) {
            for (WifiApState wifiApState : WifiApState.values()) {
                if (wifiApState.state == state) {
                    return wifiApState;
                }
            }

            return FAILED;
        }
    }

    /**
     * 获取当前Wifi热点的状态
     */
    public static WifiApState getWifiApState(Context context) {
        // Any reflection failure, such as the method not existing, returns FAILED.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            Integer tmp = (Integer) method.invoke(wifiManager);

            if (null != tmp) {

                // Codes below 10 are shifted up into the 10 to 14 range; for example, 3 becomes
                // 13, which is ENABLED.
                if (tmp < 10) {
                    tmp += 10;
                }

                return WifiApState.parseState(tmp);
            }
        } catch (Exception e) {
        }
        return WifiApState.FAILED;
    }

    /**
     * 获取wifi热点信息
     */
    public static WifiConfiguration getWifiAPInfo(Context context) {
        // Returns null when the reflective lookup or the cast throws.
        WifiConfiguration apConfig = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            apConfig = (WifiConfiguration) method.invoke(wifiManager);

            if (null == apConfig) {
                apConfig = new WifiConfiguration();
            }

            // 如果拿到的SSID或密码为空，就设初始值
            if (null == apConfig.SSID) {
                apConfig.SSID = DEFAULT_SSID;
            }
            if (null == apConfig.preSharedKey) {
                apConfig.preSharedKey = DEFAULT_PASS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apConfig;
    }

    public static ArrayList<String> getConnectedHotIP() {
        ArrayList<String> connectedIp = new ArrayList<>();
        try {
            // Each line is split on runs of spaces, and the first field of any line with at least
            // four fields is taken as an address. On a read error, the addresses gathered so far
            // are returned.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            try {
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    String[] splitted = line.split(" +");
                    if (splitted.length >= 4) {
                        connectedIp.add(splitted[0]);
                    }
                }
            } catch (Throwable throwable) {
                // Closes the reader on failure, keeps any close error as suppressed, and rethrows
                // to the outer catch.
                try {
                    bufferedReader.close();
                } catch (Throwable throwable1) {
                    throwable.addSuppressed(throwable1);
                }
                throw throwable;
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        return connectedIp;
    }

    /**
     * 通过IP命令获取热点下已分配的IP
     *
     * @return ArrayList
     */
    public static ArrayList<String> getConnectedHotIPByCommand() {
        ArrayList<String> connectedIp = new ArrayList<>();
        BufferedReader br = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ip -4 neigh");
            // Waits for the command to exit, then reads its whole output.
            process.waitFor();
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;

            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                // Only lines that split into exactly six fields are used, and the first field is
                // taken as the address.
                if (splitted.length == 6) {
                    String ip = splitted[0];

                    // On Android 10 (Q) and later, every such address is kept; below that, only
                    // addresses inside the given /24 range pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            || isInRange(ip, "192.168.43.1/24")) {//过滤分配给生成热点的设备的IP
                        connectedIp.add(ip);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
            } catch (Exception e) {}
            // The process is destroyed in every case, after the reader is closed.
            if (null != process) {
                process.destroy();
            }
        }
        return connectedIp;
    }

    /**
     * 输入一个ip段和一个子网掩码，判断另一个IP是否在此段范围内
     */
    public static boolean isInRange(String ipAddress, String ipRange) {
        String[] ipParts;
        int ipAddr, startIp, cidrPrefix;
        ipParts = ipAddress.split("\\.");
        // Packs the four dotted parts into one int, with the first part in the top byte; input
        // without four numeric parts throws.
        ipAddr = (Integer.parseInt(ipParts[0]) << 24)
                | (Integer.parseInt(ipParts[1]) << 16)
                | (Integer.parseInt(ipParts[2]) << 8)
                | Integer.parseInt(ipParts[3]);
        // 解析IP段的地址
        ipParts = ipRange.replaceAll("/.*", "").split("\\.");
        startIp = (Integer.parseInt(ipParts[0]) << 24)
                | (Integer.parseInt(ipParts[1]) << 16)
                | (Integer.parseInt(ipParts[2]) << 8)
                | Integer.parseInt(ipParts[3]);
        cidrPrefix = Integer.parseInt(ipRange.replaceAll(".*/", ""));
        // 根据前缀生成x个1
        int mask = 0xFFFFFFFF << (32 - cidrPrefix);
        // 基础ip进行与运算是否相同，如果相同则在指定范围内，并返回true
        int targetIpBase = ipAddr & mask;
        return (targetIpBase == (startIp & mask));
    }
}
