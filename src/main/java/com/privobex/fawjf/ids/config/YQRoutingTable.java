/*
 * Groups route name strings by feature area in nested interfaces. Nested interfaces and their
 * fields are implicitly public and static, so callers write paths such as
 * YQRoutingTable.Rewrite.REWRITE_APPLY. Renaming a constant leaves its route unchanged, while
 * editing the string changes the route itself.
 */
package com.privobex.fawjf.ids.config;

public interface YQRoutingTable {
    interface App {
        String SDK_CONNECT = "sdk_connect";
        String SDK_TIPS = "sdk_tips";
    }

    /**
     * Diagnosis route names use "$"-separated segments, like YQConstants.REWRITE_ROUTER_NAME,
     * while the App, Rewrite, Knowledge and Remote groups use underscore-only names.
     */
    interface Diagnosis {
        String ADVANCE_DETECTION = "diagnosis$advance_detection";
        String DETECTION_DIAGNOSIS_INI_INFO = "detection$diagnosis$ini_info";
        String STITCH_CAN_CONFIG = "diagnosis$can_stitch_config";
        String CAR_PARAM = "diagnosis$car_param";
        String BATTERY_PARAM = "diagnosis$battery_param";
        String YQ_DTC_ITEM = "diagnosis$yq_dtc_item";
        String SPEED_ARGS = "diagnosis$speed_args";
    }

    /**
     * Rewrite routes fall into three sets: the rewrite package, FOTA and application-result pages;
     * the brushing home and VCI online and regular entries; and the VCI special-brush flow plus
     * the consumer loan flag page.
     */
    interface Rewrite {
        String REWRITE_PKG_LIST = "rewrite_pkg_list";
        String REWRITE_PKG_DETAIL = "rewrite_pkg_detail";
        String REWRITE_FOTA_APPLY = "rewrite_fota_apply";
        String REWRITE_FOTA_DETAIL = "rewrite_fota_detail";
        String REWRITE_APPLY = "rewrite_apply";
        String REWRITE_NOT_SUPPORT = "rewrite_not_support";
        String REWRITE_APPLY_RESULT_LIST = "rewrite_apply_result_list";
        String REWRITE_APPLY_RESULT_DETAIL = "rewrite_apply_result_detail";

        String BRUSH_WRITING_HOME = "brush_writing_home";
        String VCI_ONLINE_BRUSH = "vci_online_brush";
        String VCI_REGULAR_BRUSHING_DETAIL = "vci_regular_brushing_detail";

        String VCI_SPECIAL_BRUSH_LIST = "vci_special_brush_list";
        String VCI_SPECIAL_BRUSH_APPLY = "vci_special_brush_apply";
        String VCI_SPECIAL_BRUSHING_DETAIL = "vci_special_brushing_detail";
        String VCI_SPECIAL_APPLY_RESULT_LIST = "vci_special_apply_result_list";
        String VCI_SPECIAL_APPLY_RESULT_DETAIL = "vci_special_apply_result_detail";
        String VCI_CONSUMER_LOAN_FLAG_ACTIVITY = "vci_consumer_loan_flag_activity";

    }

    /**
     * Knowledge routes, all prefixed "knowledge_".
     */
    interface Knowledge {

        String QUERY = "knowledge_query";
        String LIST = "knowledge_list";
        String SCHEME_DETAIL = "knowledge_scheme_detail";
        String WEB_BOOK = "knowledge_web_book";
        String DTC_DETAIL = "knowledge_dtc_detail";

    }

    /**
     * Remote group with a single route.
     */
    interface Remote {
        String DIAGNOSE_RECORD = "remote_diagnose_record";
    }

}
