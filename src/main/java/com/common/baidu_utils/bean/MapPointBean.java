package com.common.baidu_utils.bean;

import android.graphics.PointF;
import android.os.Bundle;

public class MapPointBean {
    public double lat;
    public double lon;
    /**
     * Drawable resource id passed to BitmapDescriptorFactory.fromResource for the marker icon.
     */
    public int resId;
    /**
     * Attached to the marker only by addMarkersHasExtra; addMarkers ignores it.
     */
    public Bundle extraBundle;
    /**
     * Rotation of the marker in degrees (ZHMapUtils).
     */
    public float angle;
    /**
     * Anchor of the marker icon (0..1 of its width and height); null keeps the map's default.
     */
    public PointF ancher;
}
