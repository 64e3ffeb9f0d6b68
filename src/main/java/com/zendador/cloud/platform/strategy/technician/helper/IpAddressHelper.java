/*
 * Polls until the Wi-Fi DHCP gateway reads as a valid IP address, then reports the outcome once
 * through the given action. checkIpAddress resets the shared retry counter. Each check waits on a
 * timer before testing and reschedules itself on failure; the test and the callback run on the
 * main thread.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;

public class IpAddressHelper {

    /**
     * Static and shared, so two polls running at once share and deplete the same budget.
     */
    private static int retry = 20;

    private IpAddressHelper() {
    }

    public static void checkIpAddress(Context context, ExecuteConsumer<Boolean> action) {
        retry = 20;
        check(context, action);
    }

    private static void check(Context context, ExecuteConsumer<Boolean> action) {
        // Decrementing before the wait gives 20 attempts per checkIpAddress: the first runs with
        // retry at 19 and the twentieth with 0. Only a failure on that last attempt reports false.
        retry--;
        ObservableHelper.timer(500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((aLong -> {
                    if (isIpAddress(context)) {
                        action.accept(true);
                        return;
                    }

                    if (retry > 0) {
                        check(context, action);
                        return;
                    }

                    action.accept(false);
                }))
                .subscribe();
    }

    private static boolean isIpAddress(Context context) {
        Context appContext = CommonUtils.getAppContext(context);
        if (appContext == null) {
            return false;
        }

        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo holds the gateway as an int; NetworkUtils converts it, and its host string is
        // then checked.
        int ipAddress = wifiManager.getDhcpInfo().gateway;
        InetAddress inetAddress = NetworkUtils.intToInetAddress(ipAddress);
        return NetworkUtils.isIpAddress(inetAddress.getHostAddress());
    }

}
