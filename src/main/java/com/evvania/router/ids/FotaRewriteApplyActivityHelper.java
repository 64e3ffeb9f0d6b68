/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to FotaRewriteApplyActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class FotaRewriteApplyActivityHelper extends ActivityHelper {
    public FotaRewriteApplyActivityHelper() {
        super("rewrite_fota_apply");
    }
}
