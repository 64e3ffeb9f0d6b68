/*
 * Holds one page of sale orders: a list of order rows plus page and total counts. The counts and
 * rows are exposed through getters only.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 销售单列表的一页：行数据 list 与总页数 page_total
 */
public class SaleOrderListBean implements Serializable {
    private List<ListBean> list;
    private int page_total;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一张销售单：单号、状态更新时间和所含备件订单数
     */
    public static class ListBean implements Serializable {
        private String systemOrder;
        private String updateTime;
        /**
         * The order count arrives as a String, so it must be parsed before any numeric comparison.
         */
        private String sparePartsOrderCount;

        public String getSystemOrder() {
            return systemOrder;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getSparePartsOrderCount() {
            return sparePartsOrderCount;
        }
    }
}
