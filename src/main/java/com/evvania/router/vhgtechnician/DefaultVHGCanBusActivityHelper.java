/*
 * Carries the route key detection$diagnosis$can_bus, which the initializer maps to
 * DefaultVHGCanBusActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGCanBusActivityHelper extends ActivityHelper {
    public DefaultVHGCanBusActivityHelper() {
        super("detection$diagnosis$can_bus");
    }}
