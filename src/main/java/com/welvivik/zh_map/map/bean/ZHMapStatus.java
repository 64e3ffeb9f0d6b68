/*
 * Gives a read-only view over an SDK MapStatus and converts its fields into the package's own
 * types. Each getter checks for a null status first, returning -1 for numeric fields and null for
 * object fields.
 */
package com.welvivik.zh_map.map.bean;

import com.common.baidu_utils.bean.MapPointBean;
import android.graphics.Point;

import com.baidu.mapapi.map.MapStatus;

public class ZHMapStatus {

    private MapStatus mapStatus;

    public ZHMapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    /**
     * Wraps bound even when it is null; ZhLatLngBounds then answers false or null by itself.
     */
    public ZhLatLngBounds getBound() {
        if (mapStatus == null) {
            return null;
        }
        return new ZhLatLngBounds(mapStatus.bound);
    }

    public float getOverlook() {
        if (mapStatus == null) {
            return -1;
        }
        return mapStatus.overlook;
    }

    /**
     * Copies the target's latitude and longitude into a new MapPointBean on each call, or returns
     * null when there is no target.
     */
    public MapPointBean getTarget() {
        if (mapStatus == null || mapStatus.target == null) {
            return null;
        }
        MapPointBean bean = new MapPointBean();
        bean.lat = mapStatus.target.latitude;
        bean.lon = mapStatus.target.longitude;

        return bean;
    }

    public float getRotate() {
        if (mapStatus == null) {
            return -1;
        }
        return mapStatus.rotate;
    }

    /**
     * Returns the status's own Point object rather than a copy.
     */
    public Point getTargetScreen() {
        if (mapStatus == null) {
            return null;
        }
        return mapStatus.targetScreen;
    }

    public ZHWinRound getWinRound() {
        if (mapStatus == null || mapStatus.winRound == null) {
            return null;
        }
        return new ZHWinRound(mapStatus.winRound);
    }

    public float getZoom() {
        if (mapStatus == null) {
            return -1;
        }
        return mapStatus.zoom;
    }
}
