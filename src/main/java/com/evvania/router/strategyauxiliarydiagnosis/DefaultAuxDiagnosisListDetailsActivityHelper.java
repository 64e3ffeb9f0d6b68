/*
 * Launch helper for the route key app$auxiliary_diagnosis_list_details, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultAuxDiagnosisListDetailsActivity; it
 * sets no extra values.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 清单列表详情页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListDetailsActivity
 */
public class DefaultAuxDiagnosisListDetailsActivityHelper extends ActivityHelper {

    public DefaultAuxDiagnosisListDetailsActivityHelper() {
        super("app$auxiliary_diagnosis_list_details");
    }

}
