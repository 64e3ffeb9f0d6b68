/*
 * Launch helper for the route key detection$rewrite$eol_offline, which SdkRouterInitializer maps
 * to ShotYQRewriteOfflineActivity.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.widget.shot.ShotYQRewriteOfflineActivity
 */
public class ShotYQRewriteOfflineActivityHelper extends ActivityHelper {

    public ShotYQRewriteOfflineActivityHelper() {
        super("detection$rewrite$eol_offline");
    }

}
