/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; a device/remote service): reports the location that the stand-ins' settings file gives (location.latitude/longitude, see com.baidu.mapapi.search.core.Places). */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedAltitude;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean autoNotify;
    int autoNotifyMaxInterval;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setIsNeedAltitude(boolean need) {
        isNeedAltitude = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    /**
     * minDistance and mode are ignored here, and maxInterval is only stored, unlike the Baidu SDK,
     * which applies all three to its auto-notify mode.
     */
    public void setOpenAutoNotifyMode(int maxInterval, int minDistance, int mode) {
        autoNotify = true;
        autoNotifyMaxInterval = maxInterval;
    }
}
