/*
 * Decides whether the device is on a car box Wi-Fi network by matching the current network name
 * against the name patterns of the pairing rules held by the shared BoxClientConfig instance.
 * isCarBoxWiFi first requires Wi-Fi to be enabled, then reads the name through getWifiInfo and
 * stops at the first rule that matches.
 */
package com.zendador.cloud.platform.strategy.technician.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

import java.util.regex.Pattern;

public class WiFiUtil {

    public static boolean isCarBoxWiFi(Context context) {
        boolean result = false;
        if (!isWiFiEnabled(context)) {
            return result;
        }
        String wifi = getWifiInfo(context);
        ICarBoxPairingRule[] wifiNameRules = BoxClientConfig.getInstance().getWifiNameRules();
        // With no rules configured, no network counts as a car box.
        if (wifiNameRules == null || wifiNameRules.length <= 0) {
            return false;
        }
        for (ICarBoxPairingRule rule : wifiNameRules) {
            Pattern compile = Pattern.compile(rule.getNameRule());
            // find() matches anywhere in the name, so a pattern "Box" accepts "MyBox_01".
            result = compile.matcher(wifi).find();
            if (result) {
                break;
            }
        }
        return result;
    }

    public static boolean isWiFiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    public static String getWifiInfo(Context context) {
        // Fallback returned when no service or connected network yields a name.
        String id = "unknown id";
        Context applicationContext = context.getApplicationContext();
        // Only API levels above M (23) use WifiManager; M itself takes the ConnectivityManager
        // path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            WifiManager manager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                // The SSID is reported in double quotes, which are stripped so patterns see the
                // bare name.
                id = manager.getConnectionInfo().getSSID().replace("\"", "");
            }
        } else {
            ConnectivityManager manager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                    id = networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        }

        return id;
    }

}
