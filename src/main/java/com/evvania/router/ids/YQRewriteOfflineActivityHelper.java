/*
 * ActivityHelper fixed to detection$rewrite$eol_offline, mapped to YQRewriteOfflineActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewriteOfflineActivityHelper extends ActivityHelper {
    public YQRewriteOfflineActivityHelper() {
        super("detection$rewrite$eol_offline");
    }
}
