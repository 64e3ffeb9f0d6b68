/*
 * Gives ActivityHelper a single fixed route name in its constructor; nothing else is defined here,
 * so every instance is interchangeable.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxModelInfoListActivity
 */
public class DefaultAuxModelInfoListActivityHelper extends ActivityHelper {

    public DefaultAuxModelInfoListActivityHelper() {
        super("app$model_info");
    }

}
