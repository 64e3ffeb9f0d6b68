package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

/**
 * Shared calls of the OBD info screens: DM is the screen's own data model.
 */
public interface RmiDefaultOBDInfoBaseController<DM extends DefaultOBDInfoBaseDataModel> extends RmiController<DM> {

    String ControllerName = "obdInfoBaseController";

}
