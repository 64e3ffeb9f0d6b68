/*
 * Holds a page of stock locations: two totals and an ArrayList of entries in public fields, on top
 * of what MessageStatus provides when typed to this class.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 备件门店列表
 */

public class PartsStockListBean extends MessageStatus<PartsStockListBean> {

    public int total;
    public int page_total;

    public ArrayList<PartsStockInfoBean> list;

    /**
     * Every field is a String, including coordinates, counts and distance, so numeric use needs
     * parsing.
     */
    public static class PartsStockInfoBean implements Serializable {

        public String ssId;
        public String vwhname;
        public String latitude;
        public String longitude;
        public String num1;
        public String num2;
        public String num3;


        public String whId;
        public String whType;
        public String whAddr;
        public String whAdmin;
        public String whMobile;
        public String whTypeName;
        public String distance;
    }
}
