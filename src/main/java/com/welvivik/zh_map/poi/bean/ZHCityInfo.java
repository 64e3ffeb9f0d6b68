/*
 * Wraps a Baidu search CityInfo, which may be null, and reads its city name and POI count,
 * returning null or -1 when nothing is wrapped.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.core.CityInfo;

public class ZHCityInfo {

    private CityInfo cityInfo;

    public ZHCityInfo(CityInfo cityInfo){
        this.cityInfo =cityInfo;
    }

    /**
     * 获取城市名称
     * @return
     */
    public String getCity(){
        if (cityInfo==null)return null;
        return cityInfo.city;
    }

    /**
     * 获取相关城市POI个数
     * @return
     */
    public int getNum(){
        if (cityInfo==null)return -1;
        return cityInfo.num;
    }

}
