/*
 * Wraps SDK LatLngBounds so that containment and centre work on MapPointBean values. A null bounds
 * makes contains return false and getCenter return null.
 */
package com.welvivik.zh_map.map.bean;

import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class ZhLatLngBounds {

    private LatLngBounds latLngBounds;

    public ZhLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    /**
     * A null bean also gives false; otherwise its lat and lon become a LatLng for the SDK test.
     */
    public boolean contains(MapPointBean bean){
        if (latLngBounds == null || bean == null) {
            return false;
        }
        LatLng latLng = new LatLng(bean.lat, bean.lon);
        return latLngBounds.contains(latLng);
    }

    /**
     * Copies the centre's latitude and longitude into a new bean on each call.
     */
    public MapPointBean getCenter(){
        if (latLngBounds == null || latLngBounds.getCenter() == null) {
            return null;
        }
        MapPointBean bean = new MapPointBean();
        bean.lat = latLngBounds.getCenter().latitude;
        bean.lon = latLngBounds.getCenter().longitude;
        return bean;
    }
}
