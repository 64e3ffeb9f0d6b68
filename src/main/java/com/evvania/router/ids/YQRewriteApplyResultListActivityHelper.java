/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to YQRewriteApplyResultListActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewriteApplyResultListActivityHelper extends ActivityHelper {
    public YQRewriteApplyResultListActivityHelper() {
        super("rewrite_apply_result_list");
    }
}
