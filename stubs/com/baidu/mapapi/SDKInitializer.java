/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static Context getContext() {
        return sContext;
    }
}
