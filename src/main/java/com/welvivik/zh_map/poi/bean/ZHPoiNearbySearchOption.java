/*
 * Holds the parameters for a keyword POI search around a centre point, set through chained setters
 * that each assign one field and return this. Getters read the values back unchanged. No setter
 * validates its input, so an unset radius, page size or page number stays 0, location stays null,
 * and sortType stays 0, which matches neither sort constant.
 */
package com.welvivik.zh_map.poi.bean;

import com.common.baidu_utils.bean.MapPointBean;

/**
 * description：周边检索
 */
public class ZHPoiNearbySearchOption {

    /**
     * keyword	检索关键字
     */
    private String keyword;

    /**
     * location	检索的中心点经纬度
     */
    private MapPointBean location;

    /**
     * radius	检索的半径，单位米
     */
    private int radius;

    /**
     * radiusLimit	是否严格限定召回结果在设置检索半径范围内
     */
    private boolean radiusLimit;

    /**
     * pageCapacity	每页容量
     */
    private int pageCapacity;

    /**
     * pageNum	分页页码
     */
    private int pageNum;

    /**
     * sortType	排序类型
     */
    private int sortType;


    public ZHPoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ZHPoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }

    public ZHPoiNearbySearchOption location(MapPointBean location) {
        this.location = location;
        return this;
    }

    public ZHPoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public ZHPoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ZHPoiNearbySearchOption radius(int radius) {
        // Taken as metres per the field comment; zero or negative values are not rejected.
        this.radius = radius;
        return this;
    }

    /**
     * 排序规则
     */
    public ZHPoiNearbySearchOption sortType(int sortType) {
        // Takes the sort constants declared below, comprehensive (1) or distance_from_near_to_far
        // (2); any other int is stored unchecked.
        this.sortType = sortType;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public MapPointBean getLocation() {
        return location;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getRadius() {
        return radius;
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isRadiusLimit() {
        return radiusLimit;
    }

    /**
     * 排序规则
     * 提供综合排序和距离从近到远排序方式
     */
    public static final int comprehensive = 1;
    public static final int distance_from_near_to_far = 2;


    /**
     * Returns this same instance, not a copy, so changes made through the result also change this
     * option.
     */
    public ZHPoiNearbySearchOption getZhPoiNearbySearchOption() {
        return this;
    }
}
