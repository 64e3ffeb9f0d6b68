/*
 * Carries the route key detection$diagnosis$dynamic_test, which the initializer maps to
 * DefaultVHGDynamicTestActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGDynamicTestActivityHelper extends ActivityHelper {
    public DefaultVHGDynamicTestActivityHelper() {
        super("detection$diagnosis$dynamic_test");
    }}
