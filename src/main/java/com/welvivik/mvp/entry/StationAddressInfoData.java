package com.welvivik.mvp.entry;

import java.util.List;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class StationAddressInfoData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<StationAddressInfo> list;

    public List<StationAddressInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "StationAddressInfoData{" +
                "list=" + list +
                "}";
    }
}
