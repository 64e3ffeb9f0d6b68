/*
 * Sends the phone's own Wi-Fi hotspot name and key to the diagnostic box over the current Wi-Fi
 * link, as one Rx chain. The callable finds the box at the DHCP gateway and records the box type
 * in both the box service and the SDK data store. It then checks the box and sends the
 * credentials. The chain reduces the outcome to SET_OK or INVALID.
 */
package com.privobex.fawjf.sdk.config;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultCarBoxSetWiFiAPResponse;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultFullWifiPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.lorrazo.carbox.BoxService;

import io.reactivex.Observable;

import java.io.IOException;

public class ClientFullWifiPairingRuleImpl extends DefaultFullWifiPairingRuleImpl {
    @Override
    public Observable<DefaultCarBoxSetWiFiAPResponse> changeToWirelessHotspotMode(Context context) {
        // This is stored before the Observable is built, so the timeout value is in place as soon
        // as this method is called, even if the returned chain is never subscribed.
        PreferenceSettings.getInstance().saveTargetInfo(WirelessHotspotDelegate.WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, 150L);
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> {
            BoxService boxService = BoxService.getInstance(context);
            // The box is reached at the gateway of the phone's current DHCP lease. The int from
            // DhcpInfo is turned into dotted address text.
            String host = NetworkUtils.intToInetAddress(new WifiHelper(context).getDhcpInfo().gateway).getHostAddress();
            WifiConfiguration config = new WifiApHelper(context).getWifiApConfiguration();
            String SSID = config.SSID;
            String preSharedKey = config.preSharedKey;
            LogWriter writer = WifiLogger.getInstance().getLogWriter();
            writer.writeLog("正在与诊断盒通信，发送热点信息");
            // the hotspot password is masked so it does not end up in the log file
            writer.writeLog(String.format("[HOST=%s, PORT=%s, SSID=%s, preSharedKey=%s]", host, 8899, SSID, "******"));
            // The same box type is set on the service and saved with the tbox flag before any
            // connection attempt, so both keep it even if the later steps fail.
            boxService.setBoxType(6);
            SdkDataHelper.get().saveBoxType(6).saveTboxState(true);
            boxService.setBox(host, 8899);
            // An exception here skips setBoxConnectAP and ends as INVALID below.
            boxService.checkBox();
            return boxService.setBoxConnectAP(SSID, preSharedKey);
        })
                .get()
                .map(result -> {
                    // A result with enOK false is raised as an IOException, so it reaches
                    // onErrorReturn like any transport error.
                    if (!result.enOK) {
                        throw new IOException(context.getString(R.string.detection_wifi_tips_hotspot_information_setting_failed));
                    } else {
                        return DefaultCarBoxSetWiFiAPResponse.SET_OK;
                    }
                })
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return DefaultCarBoxSetWiFiAPResponse.INVALID;
                });
    }
}
