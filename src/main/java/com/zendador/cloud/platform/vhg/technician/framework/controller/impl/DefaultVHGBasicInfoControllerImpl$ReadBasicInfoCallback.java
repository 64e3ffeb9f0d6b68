/*
 * Handles a successful basic-info read by copying the returned entities into the basic-info data
 * model.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

class DefaultVHGBasicInfoControllerImpl$ReadBasicInfoCallback
extends AbstractController<BasicInfoDataModel>.ResponseResultCallback<ResponseResult<List<VHGBasicInfoEntity>>>
{
final DefaultVHGBasicInfoControllerImpl controller;

DefaultVHGBasicInfoControllerImpl$ReadBasicInfoCallback(final DefaultVHGBasicInfoControllerImpl controller, ObservableEmitter emitter) {
controller.super(emitter);
this.controller = controller;
}

@Override
protected void onSuccessResult(ResponseResult<List<VHGBasicInfoEntity>> result)
{
// A fresh list is always set, so a null or empty result leaves the model with an empty list rather
// than null or the previous entries.
List basicInfo = new ArrayList();

List entityList = (List)result.getData();
if ((entityList != null) && (entityList.size() > 0)) {
basicInfo.addAll(entityList);
}

BasicInfoDataModel dataModel = controller.$model();
// On success the message type is reset to Null. This method only updates the model and calls
// nothing on the emitter itself.
dataModel.setMessageType(DataModel.MessageType.Null);
dataModel.setInfos(basicInfo);
}
}
