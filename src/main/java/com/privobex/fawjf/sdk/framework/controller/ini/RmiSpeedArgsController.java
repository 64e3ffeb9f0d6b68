/*
 * Gives speed-args controllers the INI info controller contract plus one shared name constant.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;

public interface RmiSpeedArgsController extends RmiIniInfoController {
    String ControllerName =  "speedArgsController";
}
