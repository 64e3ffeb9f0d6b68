package com.example.updatelibrary;

/**
 * The network state the download service met: "3" = the download stopped for lack of network.
 */
public class NetWorkEvent {

    public static final String BROKEN = "3";

    private final String netType;

    public NetWorkEvent(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    @Override
    public String toString() {
        return "NetWorkEvent{netType=" + netType + "}";
    }
}
