/*
 * Carries the route key detection$diagnosis$basic_info, which VHGTechnicianRouterInitializer maps
 * to DefaultVHGBasicInfoActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGBasicInfoActivityHelper extends ActivityHelper {
    public DefaultVHGBasicInfoActivityHelper() {
        super("detection$diagnosis$basic_info");
    }}
