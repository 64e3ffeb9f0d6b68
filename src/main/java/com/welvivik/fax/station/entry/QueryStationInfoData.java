/*
 * Wraps a single StationInfo in a data field; getData returns null until setData supplies a value.
 */
package com.welvivik.fax.station.entry;

import com.welvivik.mvp.entry.StationInfo;

public class QueryStationInfoData{

    /**
     * 服务站信息
     */
    private StationInfo data;

    public StationInfo getData() {
        return data;
    }

    public void setData(StationInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryStationInfoData{" +
                "data=" + data +
                '}';
    }
}
