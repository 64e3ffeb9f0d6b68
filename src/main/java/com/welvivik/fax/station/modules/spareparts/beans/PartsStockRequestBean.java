/*
 * Request fields for a stock location search: position, radius, two id lists and paging, all
 * public with no checks.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.util.ArrayList;

/**
 * 备件门店请求
 */

public class PartsStockRequestBean {


    public String token;
    public String lat;
    public String lon;
    public String searchRadius;
    public ArrayList<String> partsIdList;
    public ArrayList<String> repertoryTypeList;
    public int page_number;
    public int page_size;

}
