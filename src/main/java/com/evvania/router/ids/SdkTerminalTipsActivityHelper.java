/*
 * ActivityHelper fixed to the sdk_tips key, mapped to SdkTerminalTipsActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class SdkTerminalTipsActivityHelper extends ActivityHelper {

    public SdkTerminalTipsActivityHelper() {
        super("sdk_tips");
    }

}
