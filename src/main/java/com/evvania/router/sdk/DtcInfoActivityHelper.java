/*
 * ActivityHelper preset with the route key detection$diagnosis$dtc_info.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class DtcInfoActivityHelper extends ActivityHelper {
    public DtcInfoActivityHelper() {
        super("detection$diagnosis$dtc_info");
    }
}
