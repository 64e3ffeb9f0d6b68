/*
 * Serializable wrapper around one list of stations. The list starts empty, and setList can replace
 * it with any list, null included.
 */
package com.welvivik.fax.station.mapview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外协二级站列表
 */
public class SecStationList implements Serializable {
    private List<StationInfoBean> list = new ArrayList<>();

    public List<StationInfoBean> getList() {
        return list;
    }

    public void setList(List<StationInfoBean> list) {
        this.list = list;
    }
}
