/*
 * Holds three guidance image values read from JSON under keys that match the field names. Each
 * getter returns "" in place of null, so callers never receive null from them. The nested Type
 * enum has one constant for each of the three images.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.google.gson.annotations.SerializedName;

public class GuideInfoEntity extends BaseEntity {

    @SerializedName("hotspotGuidanceImg")
    private String hotspotGuidanceImg;

    @SerializedName("locationGuidanceImg")
    private String locationGuidanceImg;

    @SerializedName("wifiGuidanceImg")
    private String wifiGuidanceImg;

    public String getHotspotGuidanceImg() {
        // An unset or JSON-null value reads as "", and the stored field stays null.
        return hotspotGuidanceImg == null ? "" : hotspotGuidanceImg;
    }

    public void setHotspotGuidanceImg(String hotspotGuidanceImg) {
        this.hotspotGuidanceImg = hotspotGuidanceImg;
    }

    public String getLocationGuidanceImg() {
        return locationGuidanceImg == null ? "" : locationGuidanceImg;
    }

    public void setLocationGuidanceImg(String locationGuidanceImg) {
        this.locationGuidanceImg = locationGuidanceImg;
    }

    public String getWifiGuidanceImg() {
        return wifiGuidanceImg == null ? "" : wifiGuidanceImg;
    }

    public void setWifiGuidanceImg(String wifiGuidanceImg) {
        this.wifiGuidanceImg = wifiGuidanceImg;
    }

    /**
     * The constants follow the field order: hotspot, location, wifi.
     */
    public enum Type{
        HOTSPOT_GUIDANCE_IMG,
        LOCATION_GUIDANCE_IMG,
        WIFI_GUIDANCE_IMG,
    }
}
