/*
 * xUtils table entity holding a latitude, a longitude and a time string. It has no getters or
 * setters, and toString, which gives for example "LocationData{lat=1.5, lon=2.0, time='t'}", is
 * its only method.
 */
package com.welvivik.fax.station.entry;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 最近一次定位，DB4LocationData只保存一条
 */
@Table(name = "LocationData")
public class LocationData {
    @Column(isId = true, name = "id", property = "NOT NULL")
    private int id;
    @Column(name = "lat")
    private double lat;
    @Column(name = "lon")
    private double lon;
    @Column(name = "time")
    private String time;

    @Override
    public String toString() {
        return "LocationData{lat=" + lat + ", lon=" + lon + ", time='" + time + "'}";
    }
}
