/*
 * Launch helper for the route key app$auxiliary_diagnosis_query, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultAuxDiagnosisQueryActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 故障码查询列表页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity
 */
public class DefaultAuxDiagnosisQueryActivityHelper extends ActivityHelper {

    public DefaultAuxDiagnosisQueryActivityHelper() {
        super("app$auxiliary_diagnosis_query");
    }

    /**
     * Passes routerType to put as a string under the key routerType and returns this, so the call
     * can be chained.
     */
    public DefaultAuxDiagnosisQueryActivityHelper withRouterType(String routerType) {
        this.put("routerType", routerType);
        return this;
    }

}
