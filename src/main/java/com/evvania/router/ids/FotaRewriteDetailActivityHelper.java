/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to FotaRewriteDetailActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class FotaRewriteDetailActivityHelper extends ActivityHelper {
    public FotaRewriteDetailActivityHelper() {
        super("rewrite_fota_detail");
    }
}
