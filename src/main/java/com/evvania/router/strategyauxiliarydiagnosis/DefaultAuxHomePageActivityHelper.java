/*
 * Supplies ActivityHelper with one fixed route name through its constructor and adds no behaviour,
 * so all instances are the same.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxHomePageActivity
 */
public class DefaultAuxHomePageActivityHelper extends ActivityHelper {

    public DefaultAuxHomePageActivityHelper() {
        super("app$home");
    }

}
