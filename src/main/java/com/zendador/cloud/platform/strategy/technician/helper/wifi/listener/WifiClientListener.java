package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

public interface WifiClientListener {
}
