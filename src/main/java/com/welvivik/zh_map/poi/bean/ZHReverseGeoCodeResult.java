/*
 * Wraps a Baidu ReverseGeoCodeResult and exposes its address, codes, position and nearby POIs;
 * each getter returns null, or -1 for the integer codes, when no result is wrapped.
 */
package com.welvivik.zh_map.poi.bean;

import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class ZHReverseGeoCodeResult {

    private ReverseGeoCodeResult reverseGeoCodeResult;

    public ZHReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult){
        this.reverseGeoCodeResult=reverseGeoCodeResult;
    }

    public String getAddress(){
        if (reverseGeoCodeResult==null)return null;
        return reverseGeoCodeResult.getAddress();
    }


    public int getAdcode(){
        if (reverseGeoCodeResult==null)return -1;
        return reverseGeoCodeResult.getAdcode();
    }

    public int getCityCode(){
        if (reverseGeoCodeResult==null)return -1;
        return reverseGeoCodeResult.getCityCode();
    }

    public MapPointBean getLocation(){
        // Returns null when either the result or its location is absent; otherwise a new
        // MapPointBean copies the latitude and longitude.
        if (reverseGeoCodeResult==null || reverseGeoCodeResult.getLocation()==null)return null;
        MapPointBean pointBean =new MapPointBean();
        pointBean.lat=reverseGeoCodeResult.getLocation().latitude;
        pointBean.lon=reverseGeoCodeResult.getLocation().longitude;
        return pointBean;
    }

    public List<ZHPoiInfo> getPoiList(){
        if (reverseGeoCodeResult==null || reverseGeoCodeResult.getPoiList()==null)return null;
        List<ZHPoiInfo> pointBeans=new ArrayList<>();
        for (PoiInfo poiInfo:reverseGeoCodeResult.getPoiList()){
            ZHPoiInfo pointBean =new ZHPoiInfo(poiInfo);
            // Unlike ZHPoiResult.getAllPoi, this skips null entries, so the list can be shorter
            // than the source list and is empty when every entry is null.
            if (poiInfo!=null)pointBeans.add(pointBean);
        }
        return pointBeans;
    }

}
