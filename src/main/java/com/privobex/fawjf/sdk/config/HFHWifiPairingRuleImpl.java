/*
 * Accepts hotspot names of exactly twenty digits and pairs with their last eight characters.
 */
package com.privobex.fawjf.sdk.config;

public class HFHWifiPairingRuleImpl extends ClientFullWifiPairingRuleImpl {
    @Override
    public String pairing(String rule) {
        return rule.substring(rule.length() - 8);
    }

    @Override
    public String getNameRule() {
        return "^\\d{20}$";
    }
}
