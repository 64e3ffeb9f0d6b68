/*
 * ActivityHelper preset with detection$one_key$dtc_item that can also carry a bottom-bar flag.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class DtcItemActivityHelper extends ActivityHelper {
    public DtcItemActivityHelper() {
        super("detection$one_key$dtc_item");
    }

    /**
     * Hands the flag to the inherited put under showBottomBar and returns this for chaining.
     */
    public DtcItemActivityHelper withShowBottomBar(boolean showBottomBar) {
        put("showBottomBar", showBottomBar);
        return this;
    }
}
