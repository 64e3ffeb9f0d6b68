/* Stand-in for the Mapbar Android helpers (com.ellaza.android, native/remote parts of the push client): written from the callers in com.ellaza.pushservice. */
package com.ellaza.android.location;

public class LocationClientOption {

    public enum HostType {
        WIRELESS
    }

    int priority;
    long scanSpanGPS = 1000;
    long scanSpanNetWork = 10000;
    int resultType;
    HostType hostType;
    String gpsCoorType;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpanGPS(long span) {
        scanSpanGPS = span;
    }

    public void setScanSpanNetWork(long span) {
        scanSpanNetWork = span;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setHostType(HostType hostType) {
        this.hostType = hostType;
    }

    public void setGPSCoorType(String coorType) {
        gpsCoorType = coorType;
    }
}
