/*
 * Handles a basic-info reply for DefaultBasicInfoControllerImpl: the reply becomes the owner
 * model's result, a failed reply switches its message type to Alert, the reply's source becomes
 * its infos, and the owner model is emitted.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import io.reactivex.ObservableEmitter;

class DefaultBasicInfoControllerImpl$ReadBasicInfoCallback extends AbstractController<BasicInfoDataModel>.ModelMessageCallback {
    final DefaultBasicInfoControllerImpl owner;

    DefaultBasicInfoControllerImpl$ReadBasicInfoCallback(final DefaultBasicInfoControllerImpl owner, ObservableEmitter emitter) {
        // ModelMessageCallback is an inner class of AbstractController, so its constructor needs
        // an enclosing instance, which owner supplies.
        owner.super(emitter);
        this.owner = owner;
    }

    @Override
    protected void onResponse(BasicInfoDataModel message) {
        BasicInfoDataModel dataModel = this.owner.$model();
        dataModel.setResult(message);
        if (!message.isSuccessful()) {
            dataModel.setMessageType(DataModel.MessageType.Alert);
        }
        dataModel.setInfos(message.getSource());
        emitter.onNext(dataModel);
    }
}
