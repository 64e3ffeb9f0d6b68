/*
 * Collects the parameters for a keyword POI search within a city through chained setters. Each
 * setter assigns one field and returns this, so calls can be strung together. Getters read the
 * values back unchanged. Nothing is validated, so unset fields keep Java defaults: null city and
 * keyword, false cityLimit, and zero page size and page number.
 */
package com.welvivik.zh_map.poi.bean;

/**
 * description：根据输入关键词，进行城市内POI检索
 */
public class ZHPoiCitySearchOption {

    private String city;
    private String keyword;
    private boolean cityLimit;
    private int pageCapacity;
    private int pageNum;

    /**
     * city	城市名称
     */
    public ZHPoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    /**
     * keyword	城市内检索关键字
     */
    public ZHPoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * cityLimit	是否城市内检索，true表示城市内检索，false跨城市检索
     */
    public ZHPoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }


    /**
     * pageCapacity	每页显示结果数量
     */
    public ZHPoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    /**
     * pageNum	分页页码
     */
    public ZHPoiCitySearchOption pageNum(int pageNum) {
        // No range check is made, so negative or zero page numbers are stored as given.
        this.pageNum = pageNum;
        return this;
    }

    public String getCity() {
        return city;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean isCityLimit() {
        return cityLimit;
    }

}
