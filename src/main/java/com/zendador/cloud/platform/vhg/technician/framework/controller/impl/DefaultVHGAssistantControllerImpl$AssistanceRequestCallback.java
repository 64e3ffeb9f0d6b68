/*
 * Handles the reply to the assistance request sent by the assistant controller. Failure and error
 * replies clear the remote-call flag on RemoteAgency before the inherited handling runs. A success
 * reply marks the model successful and emits it without calling onComplete on the emitter.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;

import io.reactivex.ObservableEmitter;

class DefaultVHGAssistantControllerImpl$AssistanceRequestCallback
extends AbstractController<AssistantDataModel>.ResponseMessageCallback
{
final DefaultVHGAssistantControllerImpl controller;

DefaultVHGAssistantControllerImpl$AssistanceRequestCallback(final DefaultVHGAssistantControllerImpl controller, ObservableEmitter emitter) {
// The base callback is an inner class of the controller, so it is built on that controller
// instance together with the emitter it reports to.
controller.super(emitter);
this.controller = controller;
}

@Override
public void onFailure(Throwable t)
{
RemoteAgency.getInstance().setRemoteCall(false);
super.onFailure(t);
}

@Override
public void onSuccessMessage(RemoteMessage remoteMessage)
{
controller.$model().setSuccessful(true);
emitter.onNext(controller.$model());
}

@Override
public void onErrorMessage(RemoteMessage remoteMessage)
{
RemoteAgency.getInstance().setRemoteCall(false);
super.onErrorMessage(remoteMessage);
}
}
