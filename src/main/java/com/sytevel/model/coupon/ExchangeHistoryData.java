/*
 * Holds the totals for one coupon's exchange history together with the page of ExchangeHistoryItem
 * rows in list, all behind plain getters and setters with no checks. The text form built by
 * toString covers every field except sendQuantity.
 */
package com.sytevel.model.coupon;

import java.util.List;

public class ExchangeHistoryData {

    /**
     * The int counters exchangeQuantity, total and sendQuantity default to 0 when never set, so a
     * zero can't be told apart from a missing value.
     */
    private int exchangeQuantity;//兑换总次数
    /**
     * Typed as Object, so the getter returns whatever was stored and callers must cast it or rely
     * on its toString.
     */
    private Object stationName;//领取码自助兑换门店名称
    private String preferentialTitle;//优惠券标题
    /**
     * quantity and restQuantity are kept as text, so nothing here parses, compares or subtracts
     * them as numbers.
     */
    private String quantity;//优惠券数量
    private String restQuantity;//优惠券剩余数量
    private String unit;//优惠券单位
    private int total;//总数
    /**
     * Null until setList is called, and the setter keeps the reference it is given.
     */
    private List<ExchangeHistoryItem> list;

    public int getSendQuantity() {
        return sendQuantity;
    }

    public void setSendQuantity(int sendQuantity) {
        this.sendQuantity = sendQuantity;
    }

    /**
     * Declared after its accessors, which is legal Java because field order doesn't affect access.
     */
    private int sendQuantity;//发放数量

    public Object getStationName() {
        return stationName;
    }

    public void setStationName(Object stationName) {
        this.stationName = stationName;
    }

    public String getPreferentialTitle() {
        return preferentialTitle;
    }

    public void setPreferentialTitle(String preferentialTitle) {
        this.preferentialTitle = preferentialTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public String getRestQuantity() {
        return restQuantity;
    }

    public void setRestQuantity(String restQuantity) {
        this.restQuantity = restQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ExchangeHistoryItem> getList() {
        return list;
    }

    public void setList(List<ExchangeHistoryItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ExchangeHistoryData{" +
                "exchangeQuantity=" + exchangeQuantity +
                ", stationName=" + stationName +
                ", preferentialTitle='" + preferentialTitle + '\'' +
                ", quantity='" + quantity + '\'' +
                ", restQuantity='" + restQuantity + '\'' +
                ", unit='" + unit + '\'' +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
