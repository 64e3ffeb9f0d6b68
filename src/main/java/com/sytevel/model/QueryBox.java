/*
 * Holds the filter and paging values for a list query as one serializable object that callers
 * fill, then pass along or log. No method here reads one field to compute another. A caller can
 * set values through the get/set pairs or through the chained methods named after a field. Each
 * chained method writes the same field as the matching setter and returns this object. Fields
 * given a value in their declaration start as an empty string, or at page 1 with a size of 5,
 * while the rest start as null, and toString renders every field with null shown as the text null.
 */
package com.sytevel.model;

import java.io.Serializable;

public class QueryBox implements Serializable {

    /**
     * Fixed version stamp for Java serialization; a new value makes bytes written with the old one
     * fail to read back with an InvalidClassException, so keep it when adding or removing fields.
     */
    private static final long serialVersionUID = -1;

    public QueryBox() {
    }

    /**
     * Sets only the query date; every other field keeps its declared starting value, so new
     * QueryBox(d) pages from page 1 with 5 rows until the paging methods change it.
     */
    public QueryBox(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getJssType() {
        return jssType;
    }

    public void setJssType(String jssType) {
        this.jssType = jssType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Empty string, not null, is the unset value for these six text filters, so a check for a
     * blank filter must test for "" here but for null in the later fields that have no
     * initializer.
     */
    private String queryDate = "";
    private String model = "";
    private String engineType = "";
    private String gearBoxType = "";
    private String vin = "";
    private String processCode = "";
    /**
     * No setter checks the paging values, so zero or negative numbers are stored as given and
     * reach whatever code reads them.
     */
    private int page_number = 1;
    private int page_size = 5;
    private String orderNum;
    private String carType;
    private String driverType;
    private String jssType;
    private String orderType;
    private String operateType;
    private String startTime;
    private String endTime;
    private String searchKey;
    private String exchangeRecord;//换件记录
    private String grantRecord;//授权记录
    private String createTimeStart;//创建时间
    private String createTimeEnd;//创建时间
    /**
     * Unlike the four fields just above, this one starts as an empty string, so toString shows
     * rateStatus='' rather than rateStatus='null' when it was never set.
     */
    private String rateStatus = "" ;//评价状态
    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getGearBoxType() {
        return gearBoxType;
    }

    public void setGearBoxType(String gearBoxType) {
        this.gearBoxType = gearBoxType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }


    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Chained setter: each of these returns the same instance, so new
     * QueryBox().page_number(3).page_size(10) leaves page_number 3 and page_size 10 with all other
     * fields at their defaults; the value replaces whatever setPage_number or setPage_size stored.
     */
    public QueryBox page_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public QueryBox page_number(int page_number) {
        this.page_number = page_number;
        return this;
    }

    public QueryBox processCode(String processCode) {
        this.processCode = processCode;
        return this;
    }

    public QueryBox vin(String vin) {
        this.vin = vin;
        return this;
    }

    public QueryBox gearBoxType(String gearBoxType) {
        this.gearBoxType = gearBoxType;
        return this;
    }

    /**
     * Writes the same field as the one-argument constructor and setQueryDate, so whichever of the
     * three runs last wins.
     */
    public QueryBox queryDate(String queryDate) {
        this.queryDate = queryDate;
        return this;
    }

    public QueryBox model(String model) {
        this.model = model;
        return this;
    }

    public QueryBox engineType(String engineType) {
        this.engineType = engineType;
        return this;
    }

    public String getExchangeRecord() {
        return exchangeRecord;
    }

    public void setExchangeRecord(String exchangeRecord) {
        this.exchangeRecord = exchangeRecord;
    }

    public String getGrantRecord() {
        return grantRecord;
    }

    public void setGrantRecord(String grantRecord) {
        this.grantRecord = grantRecord;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(String rateStatus) {
        this.rateStatus = rateStatus;
    }

    /**
     * Concatenation turns unset reference fields into the text null, so the output cannot tell a
     * field holding the string "null" from one never set; the two paging values print without
     * quotes because they are int.
     */
    @Override
    public String toString() {
        return "QueryBox{" +
                "queryDate='" + queryDate + '\'' +
                ", model='" + model + '\'' +
                ", engineType='" + engineType + '\'' +
                ", gearBoxType='" + gearBoxType + '\'' +
                ", vin='" + vin + '\'' +
                ", processCode='" + processCode + '\'' +
                ", page_number=" + page_number +
                ", page_size=" + page_size +
                ", orderNum='" + orderNum + '\'' +
                ", carType='" + carType + '\'' +
                ", driverType='" + driverType + '\'' +
                ", jssType='" + jssType + '\'' +
                ", orderType='" + orderType + '\'' +
                ", operateType='" + operateType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", searchKey='" + searchKey + '\'' +
                ", exchangeRecord='" + exchangeRecord + '\'' +
                ", grantRecord='" + grantRecord + '\'' +
                ", createTimeStart='" + createTimeStart + '\'' +
                ", createTimeEnd='" + createTimeEnd + '\'' +
                ", rateStatus='" + rateStatus + '\'' +
                '}';
    }
}
