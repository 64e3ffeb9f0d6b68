/*
 * Passes the fixed string "detection$obd_info" to the ActivityHelper constructor.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class TestOBDInfoActivityHelper extends ActivityHelper {
    public TestOBDInfoActivityHelper() {
        super("detection$obd_info");
    }
}
