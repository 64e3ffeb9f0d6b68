/*
 * Collects route keys as string constants, grouped into app pages and diagnosis float window
 * entries. Most keys in a group start with that group's prefix ending in '$', followed by a page
 * suffix.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

/**
 * Fields declared in an interface, nested ones included, are implicitly public static final, so
 * every key here is a compile-time constant.
 */
public interface AuxDiagnosisRoutingTable {

    /**
     * App page keys use the "app$" prefix. The same suffix, such as intelligent_inspection, also
     * appears in DiagnosisFloatWindow with a different prefix, so the two keys stay distinct.
     */
    interface App{
        String AUXILIARY_DIAGNOSIS = "app$auxiliary_diagnosis";
        /**
         * This is the base key plus "_list", and AUXILIARY_DIAGNOSIS_LIST_DETIALS extends it again
         * with "_details".
         */
        String AUXILIARY_DIAGNOSIS_LIST = "app$auxiliary_diagnosis_list";
        /**
         * 辅助诊断的详情
         */
        String AUXILIARY_DIAGNOSIS_DETAIL = "app$auxiliary_diagnosis_detail";
        /*
         * 辅助诊断公共的webview页面
         * */
        String AUXILIARY_DIAGNOSIS_COMM_WEBVIEW = "app$auxiliary_diagnosis_comm_webview";
        /*
         * 云端诊断 - 车云小助手诊断详情
         * */
        String AUXILIARY_DIAGNOSIS_LIST_DETIALS = "app$auxiliary_diagnosis_list_details";
        /*
         * 智能检修
         * */
        String INTELLIGENT_INSPECTION = "app$intelligent_inspection";
        /*
         * 智能检修的诊断记录的Mode
         * */
        String INTELLIGENT_INSPECTION_LIST = "app$intelligent_inspection_list";
        /*
         * 懒加载webview
         * */
        String LAZY_COMM_WEB_VIEW = "app$lazy_comm_web_view";
        /*
         * 车型信息
         * */
        String MODEL_INFO = "app$model_info";
        /*
         * 诊断知识样式 智能知识库
         * */
        String DIAGNOSTIC_KNOWLEDGE_II = "app$diagnostic_knowledge_II";
        /*
         * 诊断知识样式 辅助诊断
         * */
        String DIAGNOSTIC_KNOWLEDGE_AUXD = "app$diagnostic_knowledge_auxd";
        /*
         * 诊断知识样式 标准新的样式
         * */
        String DIAGNOSTIC_KNOWLEDGE = "app$diagnostic_knowledge";
        /*
         * 知识查询样式 标准新的样式
         * */
        String DIAGNOSTIC_KNOWLEDGE_QUERY = "app$diagnostic_knowledge_query";
        /*
         * 智能检修、云端诊断、知识库
         * */
        String AUXILIARY_DIAGNOSIS_PARTS_LIST = "AUXILIARY_DIAGNOSIS_PARTS_LIST";
    }

    /**
     * DEFAULT is the bare "diagnosis_float_window$" prefix, and each other key in this group
     * appends a page suffix to it.
     */
    interface DiagnosisFloatWindow{
        String DEFAULT = "diagnosis_float_window$";
        String INTELLIGENT_INSPECTION = "diagnosis_float_window$intelligent_inspection";
        String AUXILIARY_DIAGNOSIS = "diagnosis_float_window$auxiliary_diagnosis";
        /**
         * 云诊中心首页
         */
        String AUX_CLOUD_DIAGNOSIS_HOME = "diagnosis_float_window$aux_cloud_diagnosis_home";
    }

}
