/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; a device/remote service): reports the location that the stand-ins' settings file gives (location.latitude/longitude, see com.baidu.mapapi.search.core.Places). */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
