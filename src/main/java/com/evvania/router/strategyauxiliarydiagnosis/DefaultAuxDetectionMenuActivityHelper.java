/*
 * Hands ActivityHelper the fixed route name "detection$menu" in its constructor; the class defines
 * nothing else, so every instance behaves alike.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity
 */
public class DefaultAuxDetectionMenuActivityHelper extends ActivityHelper {

    public DefaultAuxDetectionMenuActivityHelper() {
        super("detection$menu");
    }

}
