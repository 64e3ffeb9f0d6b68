/*
 * Passes ActivityHelper one fixed route name and adds no behaviour of its own; every instance
 * carries that same name.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.CommWebViewActivity
 */
public class CommWebViewActivityHelper extends ActivityHelper {

    public CommWebViewActivityHelper() {
        super("app$auxiliary_diagnosis_comm_webview");
    }

}
