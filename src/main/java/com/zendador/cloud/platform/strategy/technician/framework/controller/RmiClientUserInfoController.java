/*
 * Controller contract for two account requests. Each returns an observable of
 * ClientUserInfoDataModel that carries the outcome.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

/**
 * Technician account requests: apply for offline use times and retrieve a password.
 */
public interface RmiClientUserInfoController extends RmiController<ClientUserInfoDataModel> {

    /**
     * Key this controller is looked up by.
     */
    String ControllerName = "clientUserInfoController";

    /**
     * number is how many offline uses are asked for.
     */
    DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String userName, int number);

    DataModelObservable<ClientUserInfoDataModel> retrievePassword(String userName);
}
