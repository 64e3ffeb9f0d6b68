package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;

public interface RmiRemoteController extends RmiController<RemoteDataModel> {

    String ControllerName = "remoteController";

}
