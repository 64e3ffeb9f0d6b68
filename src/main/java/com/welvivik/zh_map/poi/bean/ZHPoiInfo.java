/*
 * Wraps one Baidu PoiInfo, which may be null, and exposes its address, city, name, phone number,
 * postcode, uid and position as plain values. Every getter first checks the wrapped object and
 * returns null when it is missing, so callers must null-check each result. ZHPoiResult and
 * ZHReverseGeoCodeResult create these wrappers from the lists in search results.
 */
package com.welvivik.zh_map.poi.bean;

import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.search.core.PoiInfo;

public class ZHPoiInfo {

    private PoiInfo poiInfo;

    public ZHPoiInfo(PoiInfo poiInfo){
        this.poiInfo=poiInfo;
    }

    /**
     * 获取地址
     * @return
     */
    public String getAddress(){
        if (poiInfo==null)return null;
        return poiInfo.address;
    }

    /**
     * 获取城市
     * @return
     */
    public String getCity(){
        if (poiInfo==null)return null;
        return poiInfo.city;
    }

    /**
     * 获取地址对应的地理位置
     * @return
     */
    public MapPointBean getLocation(){
        // Both checks are needed because a POI can exist without a location; each call returns a
        // new MapPointBean holding the latitude and longitude.
        if (poiInfo==null || poiInfo.location==null)return null;
        MapPointBean pointBean =new MapPointBean();
        pointBean.lat=poiInfo.location.latitude;
        pointBean.lon=poiInfo.location.longitude;
        return pointBean;
    }

    /**
     * 获取名称
     * @return
     */
    public String getName(){
        if (poiInfo==null)return null;
        return poiInfo.name;
    }

    /**
     * 获取电话号码
     * @return
     */
    public String getPhoneNum(){
        if (poiInfo==null)return null;
        return poiInfo.phoneNum;
    }

    /**
     * 获取邮编
     * @return
     */
    public String getPostCode(){
        if (poiInfo==null)return null;
        return poiInfo.postCode;
    }

    /**
     * 获取uid
     * @return
     */
    public String getUid(){
        if (poiInfo==null)return null;
        return poiInfo.uid;
    }

}
