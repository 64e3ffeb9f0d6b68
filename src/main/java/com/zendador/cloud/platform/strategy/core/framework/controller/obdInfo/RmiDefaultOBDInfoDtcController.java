package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import io.reactivex.Observable;

/**
 * The OBD info DTC screen: the shared OBD info calls plus its DTC types, items and freeze frames.
 */
public interface RmiDefaultOBDInfoDtcController extends RmiDefaultOBDInfoBaseController<DefaultOBDInfoDtcDataModel> {

    String ControllerName = "obdInfoDtcController";

    DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

    DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String id);

    Observable<DefaultOBDInfoDtcDataModel> readFrameInfo();
}
