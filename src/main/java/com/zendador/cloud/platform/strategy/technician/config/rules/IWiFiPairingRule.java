package com.zendador.cloud.platform.strategy.technician.config.rules;

public interface IWiFiPairingRule<T> {
}
