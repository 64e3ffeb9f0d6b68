/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to YQRewriteNotSupportActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewriteNotSupportActivityHelper extends ActivityHelper {
    public YQRewriteNotSupportActivityHelper() {
        super("rewrite_not_support");
    }
}
