/*
 * Carries the route key detection$diagnosis$ini_info, which VHGTechnicianRouterInitializer maps to
 * DefaultVHGIniInfoActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGIniInfoActivityHelper extends ActivityHelper {
    public DefaultVHGIniInfoActivityHelper() {
        super("detection$diagnosis$ini_info");
    }}
