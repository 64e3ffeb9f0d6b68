/*
 * Declares the remote fault-code info controller, registered under its ControllerName. Callers
 * open a fault-code item with selectDtcItem and close it with closeItem, and each call returns a
 * DtcInfosDataModel observable.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;

public interface RmiDtcInfoController extends RmiController<DtcInfosDataModel> {
    String ControllerName = "dtcInfoController";

    /**
     * The boxed from argument can be passed as null.
     */
    DataModelObservable<DtcInfosDataModel> selectDtcItem(String fid, String dtcId, String ecuId, Integer from);

    DataModelObservable<DtcInfosDataModel> closeItem();
}
