/*
 * Holds one page of work orders with the page count, read through getters; the list is null and
 * page_total 0 when the source omitted them, so callers check before iterating or paging.
 */
package com.sytevel.model.middata;

import com.sytevel.model.WorkOrder;
import java.util.List;

/**
 * One page of work orders.
 */
public class JobListData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<WorkOrder> list;
    private int page_total;

    public List<WorkOrder> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public String toString() {
        return "JobListData{" +
                "list=" + list +
                ", page_total=" + page_total +
                "}";
    }
}
