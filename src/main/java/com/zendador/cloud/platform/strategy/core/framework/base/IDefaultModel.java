package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Model side of a screen: it reads and writes its data model through its controller.
 */
public interface IDefaultModel<DM extends DataModel> {

    DM initDataModel();

    DM getDataModel();

    DM setDataModel(DM model);

    RmiController<DM> getController();
}
