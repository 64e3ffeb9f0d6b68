/*
 * Declares remote-session calls on RemoteDataModel. They request, accept, refuse, transfer and
 * hang up a session, and finish or cancel its task, with a reason string for cancelling. Each
 * answers with a DataModelObservable, except getRouterController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;

/**
 * Calls of the controller registered as "remoteController"; it holds a RemoteDataModel.
 */
public interface RmiRemoteController extends RmiController<RemoteDataModel> {

    String ControllerName = "remoteController";

    DataModelObservable<RemoteDataModel> acceptRemote();

    DataModelObservable<RemoteDataModel> cancelTask(String cancelReason);

    DataModelObservable<RemoteDataModel> finishTask();

    /**
     * Returns an RmiRouterController, giving callers its forward and finish calls.
     */
    RmiRouterController getRouterController();

    DataModelObservable<RemoteDataModel> hangupRemote();

    DataModelObservable<RemoteDataModel> refuseRemote();

    DataModelObservable<RemoteDataModel> requestRemote();

    DataModelObservable<RemoteDataModel> transferRemote();
}
