/*
 * Wraps a Baidu PoiAddrInfo, which may be null, and exposes its address, name and position; each
 * getter returns null when the wrapped object is missing.
 */
package com.welvivik.zh_map.poi.bean;

import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.search.poi.PoiAddrInfo;

public class ZHPoiAddrInfo {

    private PoiAddrInfo addrInfo ;

    public ZHPoiAddrInfo(PoiAddrInfo poiAddrInfo){
        this.addrInfo=poiAddrInfo;
    }

    /**
     * 获取地址
     * @return
     */
    public String getAddress(){
        if (addrInfo==null)return null;
        return addrInfo.address;
    }

    /**
     * 地址地理位置 经纬度
     * @return
     */
    public MapPointBean getLatlng(){
        // Returns null when either the wrapper or its location is absent; otherwise builds a new
        // MapPointBean on each call from the latitude and longitude.
        if (addrInfo==null || addrInfo.location==null)return null;
        MapPointBean pointBean =new MapPointBean();
        pointBean.lat=addrInfo.location.latitude;
        pointBean.lon=addrInfo.location.longitude;
        return pointBean;
    }

    /**
     * 获取名称
     * @return
     */
    public String getName(){
        if (addrInfo==null)return null;
        return addrInfo.name;
    }

}
