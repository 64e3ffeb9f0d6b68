/*
 * Implements ICellLocation over a LocationClient that is configured once in the constructor.
 * Enabling and disabling start and stop that client, and LocationListeners are registered on it
 * directly.
 */
package com.ellaza.pushservice.mapbarpush.location;

import android.content.Context;
import android.location.LocationListener;

import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;

/**
 * 基站定位实现类
 */
public class CellLocation implements ICellLocation {

    private LocationClient mLocationClient;

    public CellLocation(Context context) {
        mLocationClient = new LocationClient(context);
        mLocationClient.setForbidNetLocBack(true);

        //定位参数
        LocationClientOption locOption = new LocationClientOption();
        locOption.setPriority(273);
        locOption.setScanSpanGPS(500L);
        locOption.setScanSpanNetWork(1000L * 15);
        locOption.setResultType(2);
        locOption.setHostType(LocationClientOption.HostType.WIRELESS);
        locOption.setGPSCoorType("wd");
        // All options are set on the option object before setOption, so the client receives them
        // as one complete configuration; 1000L * 15 gives a network scan span of 15000.
        mLocationClient.setOption(locOption);
    }

    @Override
    public void enableLocation() {
        mLocationClient.start();
    }

    @Override
    public void disableLocation(LocationListener lis) {
        mLocationClient.stop();
    }

    @Override
    public void addListener(LocationListener listener) {
        mLocationClient.addListener(listener);
    }

    @Override
    public void removeListener(LocationListener listener) {
        mLocationClient.removeListener(listener);
    }

}
