/*
 * Carries the route key detection$diagnosis$parameter_test, which the initializer maps to
 * DefaultVHGParameterTestActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGParameterTestActivityHelper extends ActivityHelper {
    public DefaultVHGParameterTestActivityHelper() {
        super("detection$diagnosis$parameter_test");
    }}
