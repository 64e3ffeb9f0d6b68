/*
 * ActivityHelper fixed to the rewrite_apply key, mapped to YQRewriteApplyActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class YQRewriteApplyActivityHelper extends ActivityHelper {
    public YQRewriteApplyActivityHelper() {
        super("rewrite_apply");
    }
}
