/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to YQRewritePkgDetailActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewritePkgDetailActivityHelper extends ActivityHelper {
    public YQRewritePkgDetailActivityHelper() {
        super("rewrite_pkg_detail");
    }
}
