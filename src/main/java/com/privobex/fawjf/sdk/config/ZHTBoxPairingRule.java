/*
 * Pairs boxes whose names start with ZH_ by reusing the client hotspot switch. It marks the T-box
 * state as present and returns one fixed pairing value.
 */
package com.privobex.fawjf.sdk.config;

import android.content.Context;

import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultCarBoxSetWiFiAPResponse;
import com.privobex.fawjf.ids.helper.SdkDataHelper;

import io.reactivex.Observable;

public class ZHTBoxPairingRule extends ClientWifiPairingRuleImpl {
    @Override
    public Observable<DefaultCarBoxSetWiFiAPResponse> changeToWirelessHotspotMode(Context context) {
        Observable<DefaultCarBoxSetWiFiAPResponse> observable = super.changeToWirelessHotspotMode(context);
        // This runs after super, so it replaces the false T-box state the parent has just saved.
        SdkDataHelper.get().saveTboxState(true);
        return observable;
    }

    @Override
    public String pairing(String s) {
        // The same value is returned whatever string is passed.
        return "00000000";
    }

    @Override
    public String getNameRule() {
        return "ZH_.*";
    }
}
