/*
 * Declares the calls of "canMessageController": sendCanMessage takes a repeat count, two intervals
 * and the messages to send, and stopSendCanMessage takes no arguments. Both return a
 * DataModelObservable of CanMessageDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/**
 * Calls of the controller registered as "canMessageController"; it holds a CanMessageDataModel.
 */
public interface RmiCanMessageController extends RmiController<CanMessageDataModel> {

    String ControllerName = "canMessageController";

    DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timeInterval, int frameTimeInterval, List<CanMessageInfoEntity> infos);

    DataModelObservable<CanMessageDataModel> stopSendCanMessage();
}
