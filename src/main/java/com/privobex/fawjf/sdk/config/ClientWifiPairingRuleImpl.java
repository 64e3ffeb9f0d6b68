/*
 * Configures client-box Wi-Fi pairing: before the inherited switch to hotspot mode runs, it saves
 * a scan-client timeout and the box type and T-box state. It then returns the parent's response
 * stream unchanged.
 */
package com.privobex.fawjf.sdk.config;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultCarBoxSetWiFiAPResponse;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.privobex.fawjf.ids.helper.SdkDataHelper;

import io.reactivex.Observable;

public class ClientWifiPairingRuleImpl extends DefaultWifiPairingRuleImpl {

    @Override
    public Observable<DefaultCarBoxSetWiFiAPResponse> changeToWirelessHotspotMode(Context context) {
        PreferenceSettings.getInstance().saveTargetInfo(WirelessHotspotDelegate.WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, 40L);
        // Saves box type 1 and a false T-box state; ZHTBoxPairingRule sets that state back to true
        // after calling this method.
        SdkDataHelper.get().saveBoxType(1).saveTboxState(false);
        return super.changeToWirelessHotspotMode(context);
    }
}
