/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to YQRewriteApplyResultDetailActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewriteApplyResultDetailActivityHelper extends ActivityHelper {
    public YQRewriteApplyResultDetailActivityHelper() {
        super("rewrite_apply_result_detail");
    }
}
