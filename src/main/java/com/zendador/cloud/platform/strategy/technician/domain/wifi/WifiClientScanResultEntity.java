/*
 * Mutable bean for the six columns of one hotspot client entry. Each column is kept as a raw
 * string, without parsing or checks, and each field has a plain getter and setter.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * 热点客户端（/proc/net/arp 的一行）：IP、硬件类型、标志、MAC、掩码、网卡
 */
public class WifiClientScanResultEntity {

    /**
     * Every field stays null until its setter runs, and the setters accept any string, including
     * an empty one.
     */
    private String ipAddress;
    private String hardwareType;
    private String flags;
    private String hardwareAddress;
    private String mask;
    private String device;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    /**
     * The MAC address is kept as given; no format is checked.
     */
    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(String hardwareAddress) {
        this.hardwareAddress = hardwareAddress;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

}
