package com.sytevel.model.middata;

import com.sytevel.model.Grant;
import java.util.List;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class QueryGrantData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<Grant> list;
    private int page_total;

    public List<Grant> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public String toString() {
        return "QueryGrantData{" +
                "list=" + list +
                ", page_total=" + page_total +
                "}";
    }
}
