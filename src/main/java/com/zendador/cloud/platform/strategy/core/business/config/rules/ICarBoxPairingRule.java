package com.zendador.cloud.platform.strategy.core.business.config.rules;

/**
 * How car boxes are found and paired over Wi-Fi or Bluetooth: the pattern of their names and
 * the password (or pairing key) that belongs to a name.
 */
public interface ICarBoxPairingRule {

    /**
     * A regular expression that car box names match.
     */
    String getNameRule();

    String pairing(String name);
}
