/*
 * Carries the route key app$car_box_connect, which the initializer maps to
 * DefaultVHGConnectActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGConnectActivityHelper extends ActivityHelper {
    public DefaultVHGConnectActivityHelper() {
        super("app$car_box_connect");
    }}
