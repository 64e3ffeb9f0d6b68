/*
 * Pairs a station name with a list of SecStationTest items as a plain object with no table
 * mapping.
 */
package com.welvivik.offline.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:测试实体类
 */
public class StationTest implements Serializable {
    private String serviceStationName;
    private ArrayList<SecStationTest> data;

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getData. There is no no-argument constructor.
     */
    public StationTest(String serviceStationName, ArrayList<SecStationTest> data) {
        this.serviceStationName = serviceStationName;
        this.data = data;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public ArrayList<SecStationTest> getData() {
        return data;
    }

    public void setData(ArrayList<SecStationTest> data) {
        this.data = data;
    }
}
