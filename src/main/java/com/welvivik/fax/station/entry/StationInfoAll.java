/*
 * Groups the DistributorInfo of one main station with a list of outsourced stations'
 * DistributorInfo entries. Both fields start as empty objects, so the getters return non-null
 * values unless a setter is given null. Only the nested list type is Serializable; the outer class
 * is not.
 */
package com.welvivik.fax.station.entry;

import com.sytevel.model.DistributorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationInfoAll {

    /**
     * 主站名字
     */
    private DistributorInfo stationInfo = new DistributorInfo();

    /**
     * 外协站名字列表
     */
    private SecStationList secStationList = new SecStationList();

    public DistributorInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(DistributorInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public SecStationList getSecStationList() {
        return secStationList;
    }

    public void setSecStationList(SecStationList secStationList) {
        this.secStationList = secStationList;
    }

    @Override
    public String toString() {
        return "StationInfoAll{" +
                "stationInfo=" + stationInfo +
                ", secStationList=" + secStationList +
                '}';
    }

    /**
     * Static nested class: instances hold no reference to an enclosing StationInfoAll and need none
     * to be created.
     */
    public static class SecStationList implements Serializable {
        private static final long serialVersionUID = -1L;

        /**
         * Starts as an empty list. setList stores the reference it is given, so later changes the
         * caller makes to that list show up here.
         */
        private List<DistributorInfo> list = new ArrayList<>();

        public List<DistributorInfo> getList() {
            return list;
        }

        public void setList(List<DistributorInfo> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "SecStationList{" +
                    "list=" + list +
                    '}';
        }
    }
}
