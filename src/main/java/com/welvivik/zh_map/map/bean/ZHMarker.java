/*
 * Wraps an SDK Marker so callers can read and move it through MapPointBean coordinates and icon
 * resource ids. The coordinate getters return -1 when the marker or its position is missing.
 */
package com.welvivik.zh_map.map.bean;

import com.common.baidu_utils.bean.MapPointBean;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public class ZHMarker {

    private Marker marker;

    public ZHMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Built from getLat and getLon, so a missing marker yields a bean holding -1, -1 rather than
     * null.
     */
    public MapPointBean getPosition() {
        MapPointBean bean = new MapPointBean();
        bean.lat = getLat();
        bean.lon = getLon();
        return bean;
    }

    /**
     * A null position or marker leaves the marker untouched; otherwise lat and lon become a new
     * LatLng.
     */
    public void setPosition(MapPointBean position) {
        if (position == null || marker == null) {
            return;
        }
        LatLng latLng = new LatLng(position.lat, position.lon);
        marker.setPosition(latLng);
    }

    /**
     * Turns the drawable resource id into a BitmapDescriptor and swaps the marker's icon.
     */
    public void setIcon(int imgRes) {
        if (marker == null) {
            return;
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(imgRes);
        marker.setIcon(bitmap);
    }

    public double getLat() {
        if (marker != null && marker.getPosition() != null) {
            return marker.getPosition().latitude;
        }
        return -1;
    }

    public double getLon() {
        if (marker != null && marker.getPosition() != null) {
            return marker.getPosition().longitude;
        }
        return -1;
    }

    /**
     * Returns the bundle attached to the marker, or null when there is no marker.
     */
    public Bundle getExtraInfo() {
        if (marker != null) {
            return marker.getExtraInfo();
        }
        return null;
    }

    public int getZIndex() {
        return marker.getZIndex();
    }
}
