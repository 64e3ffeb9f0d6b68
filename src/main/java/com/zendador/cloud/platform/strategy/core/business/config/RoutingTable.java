/*
 * Defines keys as string constants grouped by feature area in nested interfaces; each key joins a
 * module prefix and page names with "$", such as "detection$diagnosis$dtc_info", and deeper
 * nesting adds a segment.
 */
package com.zendador.cloud.platform.strategy.core.business.config;

public interface RoutingTable {

    /**
     * User account keys all share the "user$" prefix followed by one segment.
     */
    interface User {


        String LOGIN = "user$login";
        String REPEAT_LOGIN = "user$repeat_login";
        String DETAIL = "user$detail";
        String UPDATE_PASSWORD = "user$update_password";
        String RETRIEVE_PASSWORD = "user$retrieve_password";
        String APPLY_OFFLINE_TIMES = "user$apply_offline_times";
        String EXPERT_LIST = "user$expert_list";
        String EXPERT_DETAIL = "user$expert_detail";
    }

    /**
     * Application-level keys, each "app$" plus one segment.
     */
    interface App {

        String SPLASH = "app$splash";
        String HOME = "app$home";


        String DIAGNOSTIC_KNOWLEDGE = "app$diagnostic_knowledge";

        String WIFI_CONNECT = "app$wifi_connect";

        String PLAY_BACK = "app$play_back";

        String FEED_BACK = "app$feed_back";
        String CAR_BOX_CONNECT = "app$car_box_connect";
        String ABOUT = "app$about";
        /**
         * 图文信息
         * */
        String COMM_WEB_VIEW = "app$comm_web_view";

        /**
         * 版本升级
         */
        String UPGRADE_MENU = "app$upgrade_menu";
    }

    /**
     * These keys name states and events of a meeting, per their comments, and all use the
     * "remote$" prefix.
     */
    interface Remote {

        /**
         * 远程-全局状态
         * */
        String STATUS = "remote$status";

        /**
         * 远程-会议主持人状态
         * */
        String PARTICIPANT_STATUS = "remote$participant_status";

        /**
         * 远程-会议请求
         * */
        String REQUEST = "remote$request";

        /**
         * 远程-呼叫中
         * */
        String CALLING = "remote$calling";

        /**
         * 远程-会议转移
         * */
        String TRANSFER = "remote$transfer";

        /**
         * 远程-会议事件主动更新
         * */
        String UPDATE_EVENT = "remote$update_event";

        /**
         * 远程-取消会议
         * */
        String CANCEL = "remote$cancel";

        /**
         * 远程-结束会议
         * */
        String FINISH = "remote$finish";
    }

    /**
     * Holds flat constants directly under "detection$" and nested groups whose DEFAULT is the bare
     * group key, while most of their other keys add a third segment; the three query keys declared
     * here use the "app$" prefix, so the enclosing interface does not decide the prefix.
     */
    interface Detection {
        String MENU_DIAGNOSIS = "detection$menu_diagnosis";

        String MENU_REWRITE = "detection$menu_rewrite";

        /**
         * Menu, Diagnosis, Connect and Rewrite each carry ASSEMBLY and VEHICLE keys, giving the
         * same two variants per group under different prefixes.
         */
        interface Menu {
            String DEFAULT = "detection$menu";

            String ASSEMBLY = "detection$menu$assembly";
            String VEHICLE = "detection$menu$vehicle";
        }

        interface OneKey {
            String DEFAULT = "detection$one_key";

            String VEHICLE_DTC_INFO = "detection$one_key$dtc_info";
            String VEHICLE_DTC_ITEM = "detection$one_key$dtc_item";
        }

        /**
         * Several keys come in base and extended pairs, such as CAN_BUS and CAN_BUS_SIMPLE or
         * PARAMETER_TEST and PARAMETER_TEST_MONITOR, and each is a distinct string.
         */
        interface Diagnosis {
            String DEFAULT = "detection$diagnosis";

            String ASSEMBLY = "detection$diagnosis$assembly";
            String VEHICLE = "detection$diagnosis$vehicle";

            String MENU = "detection$diagnosis$menu";

            String INI_INFO = "detection$diagnosis$ini_info";
            String BASIC_INFO = "detection$diagnosis$basic_info";

            String CAN_BUS = "detection$diagnosis$can_bus";
            String CAN_BUS_SIMPLE = "detection$diagnosis$can_bus_simple";

            String DYNAMIC_TEST = "detection$diagnosis$dynamic_test";
            String DYNAMIC_TEST_MONITOR = "detection$diagnosis$dynamic_test_monitor";

            String DPF = "detection$diagnosis$dpf";
            String DPF_PARAMETER = "detection$diagnosis$dpf_parameter";

            String HISTORY_DATA = "detection$diagnosis$history_data";

            String DTC_INFO = "detection$diagnosis$dtc_info";
            String DTC_ITEM = "detection$diagnosis$dtc_item";
            String CODE_INFO = "detection$diagnosis$code_info";

            String PARAMETER_TEST = "detection$diagnosis$parameter_test";
            String PARAMETER_TEST_MONITOR = "detection$diagnosis$parameter_test_monitor";
        }

        /**
         * Inside Detection the simple name Remote refers to this nested interface and hides
         * RoutingTable.Remote, so code here must qualify the outer one.
         */
        interface Remote {
            String DEFAULT = "detection$remote";
        }

        interface Connect {
            String DEFAULT = "detection$connect";

            String ASSEMBLY = "detection$connect$assembly";

            String VEHICLE = "detection$connect$vehicle";
        }

        /**
         * The EOL keys share an "eol_" segment stem under "detection$rewrite$".
         */
        interface Rewrite {
            String DEFAULT = "detection$rewrite";

            String MENU = "detection$rewritemenu";

            String ASSEMBLY = "detection$rewrite$assembly";
            String VEHICLE = "detection$rewrite$vehicle";

            String INI_INFO = "detection$rewrite$ini_info";

            String EOL_FILE_PICKER = "detection$rewrite$eol_file_picker";
            String EOL_OFFLINE = "detection$rewrite$eol_offline";
            String EOL_REMOTE = "detection$rewrite$eol_remote";
            String EOL_REWRITE = "detection$rewrite$eol_rewrite";
        }

        /**云端智能检测*/
        String ANNUAL_SURVEY = "detection$annual_survey";

        /**
         * The annual survey keys stay flat under "detection$" rather than forming a nested group.
         */
        String ANNUAL_SURVEY_CHECK = "detection$annual_survey_check";

        String ANNUAL_SURVEY_REPORT = "detection$annual_survey_report";

        /**obd信息*/
        String OBD_INFO = "detection$obd_info";

        /**
         * The parameter template keys likewise share a name stem, with preview and edit variants.
         */
        String PARAMETER_TEMPLATE = "detection$parameter_template";

        String PARAMETER_TEMPLATE_ONLINE_PREVIEW = "detection$parameter_template_online_preview";

        String PARAMETER_TEMPLATE_EDIT = "detection$parameter_template_edit";

        /**云端智能检测信息查询*/
        String AUXILIARY_DIAGNOSIS_QUERY = "app$auxiliary_diagnosis_query";

        /**EOL信息查询*/
        String INTELLIGENT_INSPECTION_QUERY = "app$intelligent_inspection_query";

        /**云端增值诊断信息查询*/
        String AUX_CLOUD_DIAGNOSTIC_QUERY = "app$aux_cloud_diagnostic_query";
    }

    /**
     * Repository keys cover a home page, item detail and one key per media kind: image, PDF and
     * video.
     */
    interface Repository {
        String HOME_PAGE = "repository$home_page";
        String ITEM_DETAIL = "repository$item_detail";
        String IMAGE = "repository$image";
        String PDF = "repository$pdf";
        String VIDEO = "repository$video";
    }

    /**
     * Unlike every other key in this table, Stitch keys have no "$" separator or module prefix.
     */
    interface Stitch {
        String STITCH_K = "stitch_k";
        String STITCH_CAN = "stitch_can";
    }
}
