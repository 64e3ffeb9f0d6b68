/*
 * Builds a launch for the route key detection$diagnosis$dtc_item, which
 * StrategyAuxiliaryDiagnosisRouterInitializer maps to DefaultDtcNewItemActivity, with a chainable
 * id and a boolean flag.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  action: 故障诊断+故障码详情页面
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcNewItemActivity
 */
public class DefaultDtcNewItemActivityHelper extends ActivityHelper {

    public DefaultDtcNewItemActivityHelper() {
        super("detection$diagnosis$dtc_item");
    }

    public DefaultDtcNewItemActivityHelper withId(String id) {
        this.put("id", id);
        return this;
    }

    /**
     * The key is exactly is_show_ll02, so the screen has to read that string rather than the
     * method's spelling.
     */
    public DefaultDtcNewItemActivityHelper withIsShowLLO2(boolean isShowLLO2) {
        this.put("is_show_ll02", isShowLLO2);
        return this;
    }

}
