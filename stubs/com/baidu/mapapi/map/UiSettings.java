/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

public class UiSettings {

    boolean compassEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
