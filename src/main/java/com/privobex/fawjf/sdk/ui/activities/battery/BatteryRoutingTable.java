/*
 * Groups route name constants. App is empty. Rewrite holds names for the rewrite screens: apply,
 * result list and detail, FOTA apply and detail, package list and detail, and a screen for
 * unsupported modules. Battery holds the battery parameter route.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

public interface BatteryRoutingTable {

    interface App {

    }

    /**
     * 重写
     */
    interface Rewrite {
        /**
         * 未支持模块
         */
        String REWRITE_NOT_SUPPORT = "rewrite_not_support";


        String REWRITE_APPLY = "rewrite_apply";

        String REWRITE_APPLY_RESULT_LIST = "rewrite_apply_result_list";

        String REWRITE_APPLY_RESULT_DETAIL = "rewrite_apply_result_detail";

        String REWRITE_FOTA_APPLY = "rewrite_fota_apply";


        String REWRITE_FOTA_DETAIL = "rewrite_fota_detail";
        String REWRITE_PKG_LIST = "rewrite_pkg_list";
        String REWRITE_PKG_DETAIL = "rewrite_pkg_detail";
    }


    interface Battery {
        /**
         * Unlike the Rewrite names, this value carries a diagnosis$ prefix.
         */
        String BATTERY_PARAM_YQ = "diagnosis$battery_param_yq";
    }
}
