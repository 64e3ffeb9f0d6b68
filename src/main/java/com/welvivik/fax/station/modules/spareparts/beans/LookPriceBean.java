/*
 * Holds one page of a spare-part price lookup: a list of part rows plus two counts. Everything is
 * read through getters only, with no setters or constructors.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 备件价格查询的一页：行数据 list 与总页数 page_total
 */
public class LookPriceBean implements Serializable {
    private List<ListBean> list;
    private int page_total;
    /**
     * Kept beside page_total, which counts pages; getTotal returns this value unchanged.
     */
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
     * 一个备件：名称、编码、供应商、价格和图片
     */
    public static class ListBean implements Serializable {
        private String spareName;
        private String spareNo;
        private String proviceName;
        /**
         * The price is held as a String, so any arithmetic or sorting on it needs parsing first.
         */
        private String sparePrice;
        private String imageUrl;

        public String getSpareName() {
            return spareName;
        }

        public String getSpareNo() {
            return spareNo;
        }

        public String getProviceName() {
            return proviceName;
        }

        public String getSparePrice() {
            return sparePrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
