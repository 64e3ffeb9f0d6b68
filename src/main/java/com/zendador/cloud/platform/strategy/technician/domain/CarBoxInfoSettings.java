/*
 * Mutable holder of the last-read box details; every field is public and stays null until
 * assigned.
 */
package com.zendador.cloud.platform.strategy.technician.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;

/**
 * 设备显示信息：最近一次读出的 WiFi 名称、软硬件版本、设备信息和蓝牙名称、地址
 */
public class CarBoxInfoSettings {

    public String wifiName;
    public String softwareVersion;
    public String hardwareVersion;
    public BoxInfoEntity boxInfo;
    public String bluetoothName;
    public String bluetoothAddress;
}
