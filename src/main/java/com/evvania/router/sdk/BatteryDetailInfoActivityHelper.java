/*
 * Wraps the plain route key BatteryDetailInfo, which SdkRouterInitializer maps to
 * BatteryDetailInfoActivity, in a launch helper.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  action: 电池单体详细数据页面
 *  path: com.privobex.fawjf.sdk.ui.activities.BatteryDetailInfoActivity
 */
public class BatteryDetailInfoActivityHelper extends ActivityHelper {

    public BatteryDetailInfoActivityHelper() {
        super("BatteryDetailInfo");
    }

}
