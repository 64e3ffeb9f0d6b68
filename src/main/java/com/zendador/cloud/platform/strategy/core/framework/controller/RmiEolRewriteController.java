package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

public interface RmiEolRewriteController extends RmiController<EolRewriteDataModel> {

    String ControllerName = "eolRewriteController";

}
