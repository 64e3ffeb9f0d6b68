/*
 * Declares how callers start and stop location updates and attach or detach LocationListener
 * callbacks.
 */
package com.ellaza.pushservice.mapbarpush.location;

import android.location.LocationListener;

/**
 * 基站定位接口类
 *
 */
public interface ICellLocation {

    void enableLocation();

    void disableLocation(LocationListener lis);

    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);
}
