/*
 * Response body holding a station info object and a list of secondary stations, with status fields
 * inherited from MessageStatus typed on this class.
 */
package com.welvivik.fax.station.mapview;

import com.welvivik.request.MessageStatus;

public class SecStationBean extends MessageStatus<SecStationBean>{
    private StationInfoBean stationInfo;

    public StationInfoBean getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfoBean stationInfo) {
        this.stationInfo = stationInfo;
    }

    public SecStationList getSecStationList() {
        return secStationList;
    }

    public void setSecStationList(SecStationList secStationList) {
        this.secStationList = secStationList;
    }

    /**
     * Declared after its accessors; this class reads and writes the field only through the getter
     * and setter above.
     */
    private SecStationList secStationList;
}
