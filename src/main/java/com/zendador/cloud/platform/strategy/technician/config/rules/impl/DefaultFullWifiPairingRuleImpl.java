/*
 * Wi-Fi rule variant whose pattern ".*?" accepts any network name, while pairing always returns
 * null.
 */
package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

public class DefaultFullWifiPairingRuleImpl extends DefaultWifiPairingRuleImpl {

    @Override
    public String getNameRule() {
        return ".*?";
    }

    @Override
    public String pairing(String name) {
        return null;
    }
}
