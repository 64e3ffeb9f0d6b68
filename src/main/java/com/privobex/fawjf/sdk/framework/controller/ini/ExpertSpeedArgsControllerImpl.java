/*
 * Binds the speed-args controller interface to the expert-side default INI info controller, with
 * no added behavior.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultIniInfoControllerImpl;

public class ExpertSpeedArgsControllerImpl extends DefaultIniInfoControllerImpl implements RmiSpeedArgsController {

}
