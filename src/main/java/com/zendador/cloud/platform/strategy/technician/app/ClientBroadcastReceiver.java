package com.zendador.cloud.platform.strategy.technician.app;

public class ClientBroadcastReceiver {
}
