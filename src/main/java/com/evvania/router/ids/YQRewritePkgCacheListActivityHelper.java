/*
 * ActivityHelper fixed to detection$rewrite$vehicle, mapped to YQRewritePkgCacheListActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewritePkgCacheListActivityHelper extends ActivityHelper {
    public YQRewritePkgCacheListActivityHelper() {
        super("detection$rewrite$vehicle");
    }
}
