/*
 * ActivityHelper preset with the route key app$home.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class VehicleDiagnoseActivityHelper extends ActivityHelper {
    public VehicleDiagnoseActivityHelper() {
        super("app$home");
    }
}
