package com.zendador.cloud.platform.strategy.technician.domain.wifi;

public class WifiClientScanResultEntity {
}
