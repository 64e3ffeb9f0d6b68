/*
 * Serializable page of rewrite apply orders: records holds the orders on this page, and total,
 * current and size describe the paging.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 刷写申请单的一页：本页的申请单及分页信息
 */
public class RewriteApplyWrapBean implements Serializable {

    private List<RewriteApplyBean> records;
    /**
     * The int fields default to 0, so a page built without paging values reads as total 0, current
     * 0 and size 0, while records stays null until set.
     */
    private int total;
    private int current;
    private int size;

    public List<RewriteApplyBean> getRecords() {
        return records;
    }

    public void setRecords(List<RewriteApplyBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
