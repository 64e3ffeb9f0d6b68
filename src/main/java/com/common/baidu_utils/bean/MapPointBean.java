package com.common.baidu_utils.bean;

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
}
