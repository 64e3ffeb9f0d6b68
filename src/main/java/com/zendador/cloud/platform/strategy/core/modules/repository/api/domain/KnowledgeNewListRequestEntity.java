/*
 * Holds the filter and paging state of a knowledge-list query: brand, series and model from the
 * constructor, plus an optional category id, a keyword, a page size and a page number. Getters and
 * setters store values as given, except that a page size of 0 is read back as 10. The refresh flag
 * travels with the request but is left out of toString.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

public class KnowledgeNewListRequestEntity {

    private String vehicleBrand = "";//车辆品牌

    private String vehicleSeries = "";//车辆车系

    private String vehicleModel = "";//车辆车型

    private String cyclopediaId = "";//类别id

    private String keyWord = "";//关键词

    private int size = 10;//每页记录数(默认10)

    private int page = 0;//当前页码(从0起)

    /**
     * Marks whether the request reloads the list instead of fetching the next page. No logic here
     * reads it.
     */
    private boolean isRefresh = false;

    /**
     * Overwrites the empty-string defaults with the given values, so passing null leaves those
     * fields null.
     */
    public KnowledgeNewListRequestEntity(String vehicleBrand, String vehicleSeries, String vehicleModel) {
        this.vehicleBrand = vehicleBrand;
        this.vehicleSeries = vehicleSeries;
        this.vehicleModel = vehicleModel;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getCyclopediaId() {
        return cyclopediaId;
    }

    public void setCyclopediaId(String cyclopediaId) {
        this.cyclopediaId = cyclopediaId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getSize() {
        // A size of 0 is read as the default 10. Negative values are returned unchanged.
        return size == 0 ? 10 : size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Prints the raw size field, so it can show 0 while getSize returns 10. The refresh flag does
     * not appear.
     */
    @Override
    public String toString() {
        return "KnowledgeNewListRequestEntity{" +
                "vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleSeries='" + vehicleSeries + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", cyclopediaId='" + cyclopediaId + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", size=" + size +
                ", page=" + page +
                '}';
    }
}
