package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

public interface RmiEolRewriteOfflineController extends RmiController<EolRewriteDataModel> {

    String ControllerName = "eolRewriteOfflineController";

}
