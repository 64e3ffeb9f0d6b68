/*
 * Default Wi-Fi pairing rule for the car box: it accepts network names starting with ESP or OTECH,
 * passes names through unchanged, and can push the phone's own hotspot credentials to the box. The
 * push reads the gateway of the current Wi-Fi connection and the hotspot configuration, logs the
 * target with the key masked, then opens a socket client whose Observable carries the box's parsed
 * reply.
 */
package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.config.rules.IWiFiPairingRule;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxSocketClient;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;

import io.reactivex.Observable;

public class DefaultWifiPairingRuleImpl implements IWiFiPairingRule<DefaultCarBoxSetWiFiAPResponse> {

    private static final String REGEX = "(^ESP)|(^OTECH)";

    @Override
    public String getNameRule() {
        return REGEX;
    }

    @Override
    public String pairing(String name) {
        return name;
    }

    @Override
    public Observable<DefaultCarBoxSetWiFiAPResponse> changeToWirelessHotspotMode(Context context) {
        // The box is reached at the gateway of the Wi-Fi link the phone is on, converted from the
        // DHCP integer form to a dotted host address.
        String hostAddress = NetworkUtils.intToInetAddress(new WifiHelper(context).getDhcpInfo().gateway).getHostAddress();
        WifiConfiguration apConfiguration = new WifiApHelper(context).getWifiApConfiguration();
        String preSharedKey = apConfiguration.preSharedKey;
        String ssid = apConfiguration.SSID;

        LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
        logWriter.writeLog("正在与诊断盒通信，发送热点信息");
        // 热点密码不写入日志
        logWriter.writeLog(String.format("[HOST=%s, PORT=%s, SSID=%s, preSharedKey=%s]", hostAddress, 9988, ssid, "******"));

        try {
            return new CarBoxSocketClient.Builder()
                    .setHost(hostAddress)//默认网关
                    .setPort(9988)//默认端口
                    .setApInfo(ssid, preSharedKey)//热点信息：SSID、密码
                    .build()
                    .start();
        } catch (CarBoxSocketClient.Builder.BuildException e) {

            // A build failure is delivered as an error event, so callers handle every failure
            // through the stream rather than a thrown exception.
            return Observable.error(e);
        }
    }

}
