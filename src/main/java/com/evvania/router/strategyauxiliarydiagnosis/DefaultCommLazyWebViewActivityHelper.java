/*
 * Passes one fixed route name up to ActivityHelper when constructed and adds no behaviour, so
 * every instance carries that name.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultCommLazyWebViewActivity
 */
public class DefaultCommLazyWebViewActivityHelper extends ActivityHelper {

    public DefaultCommLazyWebViewActivityHelper() {
        super("app$lazy_comm_web_view");
    }

}
