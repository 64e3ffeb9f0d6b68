/*
 * Wraps a Baidu PoiResult and turns its POI, address and suggested-city lists into lists of
 * ZHPoiInfo, ZHPoiAddrInfo and ZHCityInfo, and also passes through the paging numbers. Each list
 * getter builds a new ArrayList on every call. It returns null rather than an empty list when
 * either the result or the source list is null.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class ZHPoiResult {

    private PoiResult poiResult;

    public ZHPoiResult(PoiResult poiResult){
        this.poiResult=poiResult;
    }

    /**
     * 获取POI列表
     * @return
     */
    public List<ZHPoiInfo> getAllPoi(){
        if (poiResult==null || poiResult.getAllPoi()==null)return null;
        List<PoiInfo> poiInfos=poiResult.getAllPoi();
        List<ZHPoiInfo> zhPoiInfos=new ArrayList<>();
        // Elements are wrapped one to one in source order, including any null entry, which yields
        // a ZHPoiInfo whose getters all return null.
        for (PoiInfo poiInfo:poiInfos){
            zhPoiInfos.add(new ZHPoiInfo(poiInfo));
        }
        return zhPoiInfos;
    }

    /**
     * 获取地址列表
     * @return
     */
    public List<ZHPoiAddrInfo> getAllAddr(){
        if (poiResult==null || poiResult.getAllAddr()==null)return null;
        List<PoiAddrInfo> poiInfos=poiResult.getAllAddr();
        List<ZHPoiAddrInfo> zhPoiInfos=new ArrayList<>();
        for (PoiAddrInfo poiInfo:poiInfos){
            zhPoiInfos.add(new ZHPoiAddrInfo(poiInfo));
        }
        return zhPoiInfos;
    }

    /**
     * 获取检索建议城市列表
     * @return
     */
    public List<ZHCityInfo> getSuggestCityList(){
        if (poiResult==null || poiResult.getSuggestCityList()==null)return null;
        List<CityInfo> poiInfos=poiResult.getSuggestCityList();
        List<ZHCityInfo> zhPoiInfos=new ArrayList<>();
        for (CityInfo poiInfo:poiInfos){
            zhPoiInfos.add(new ZHCityInfo(poiInfo));
        }
        return zhPoiInfos;
    }

    /**
     * 获取当前分页的容量
     * @return 当前分页的容量
     */
    public int getCurrentPageCapacity(){
        // Returns -1 when no result is wrapped, so callers should test for it before using the
        // value as a page size.
        if (poiResult==null)return -1;
        return poiResult.getCurrentPageCapacity();
    }

    /**
     * 获取当前页索引
     * @return 当前页索引
     */
    public int getCurrentPageNum(){
        if (poiResult==null)return -1;
        return poiResult.getCurrentPageNum();
    }

}
