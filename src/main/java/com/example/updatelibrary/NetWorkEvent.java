package com.example.updatelibrary;

/**
 * The network type changed while downloading.
 */
public class NetWorkEvent {

    private int netType;

    public int getNetType() {
        return netType;
    }
 
    public NetWorkEvent(int netType) {
        this.netType = netType;
    }

    @Override
    public String toString() {
        return "NetWorkEvent{" +
                "netType=" + netType +
                "}";
    }
}
