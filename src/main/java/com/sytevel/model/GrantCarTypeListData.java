package com.sytevel.model;

import java.util.List;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class GrantCarTypeListData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<GrantCarType> list;
    private int page_total;

    public List<GrantCarType> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public String toString() {
        return "GrantCarTypeListData{" +
                "list=" + list +
                ", page_total=" + page_total +
                "}";
    }
}
