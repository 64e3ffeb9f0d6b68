/*
 * ActivityHelper fixed to the sdk_connect key, mapped to SdkConnectActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class SdkConnectActivityHelper extends ActivityHelper {

    public SdkConnectActivityHelper() {
        super("sdk_connect");
    }

}
