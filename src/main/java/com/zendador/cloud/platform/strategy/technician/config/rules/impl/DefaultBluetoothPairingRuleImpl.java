/*
 * Bluetooth pairing rule whose name pattern accepts device names beginning with ESP, "20:", HC, YX
 * or RXD; pairing hands the name back unchanged.
 */
package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

public class DefaultBluetoothPairingRuleImpl implements ICarBoxPairingRule {

    private static final String REGEX = "(^ESP)|(^20:)|(^HC)|(^YX)|(^RXD)";

    @Override
    public String getNameRule() {
        return REGEX;
    }

    @Override
    public String pairing(String name) {
        return name;
    }

}
