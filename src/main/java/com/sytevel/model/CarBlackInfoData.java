/*
 * Serializable read-only bean holding one list page and the total page count; unset fields read as
 * null and 0.
 */
package com.sytevel.model;

import java.util.List;

/**
 * One page of the coupon black list.
 */
public class CarBlackInfoData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<CarBlackInfo> list;
    /**
     * Total number of pages, 0 when never filled.
     */
    private int page_total;

    public List<CarBlackInfo> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public String toString() {
        return "CarBlackInfoData{" +
                "list=" + list +
                ", page_total=" + page_total +
                "}";
    }
}
