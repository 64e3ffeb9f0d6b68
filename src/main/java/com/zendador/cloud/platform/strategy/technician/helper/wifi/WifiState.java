package com.zendador.cloud.platform.strategy.technician.helper.wifi;

public enum WifiState {
}
