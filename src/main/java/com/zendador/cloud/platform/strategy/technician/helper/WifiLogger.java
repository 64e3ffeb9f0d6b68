package com.zendador.cloud.platform.strategy.technician.helper;

public class WifiLogger {
}
