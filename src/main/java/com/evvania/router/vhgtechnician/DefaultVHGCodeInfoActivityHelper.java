/*
 * Carries the route key detection$diagnosis$code_info, which the initializer maps to
 * DefaultVHGCodeInfoActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGCodeInfoActivityHelper extends ActivityHelper {
    public DefaultVHGCodeInfoActivityHelper() {
        super("detection$diagnosis$code_info");
    }}
