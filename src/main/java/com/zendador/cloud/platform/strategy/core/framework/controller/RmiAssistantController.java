/*
 * Declares the calls of "assistantController", each returning a DataModelObservable of
 * AssistantDataModel. The calls are loading device info, a request keyed by a work-order code and
 * a task code, and a status update driven by a ConversationCode.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/**
 * Calls of the controller registered as "assistantController"; it holds a AssistantDataModel.
 */
public interface RmiAssistantController extends RmiController<AssistantDataModel> {

    String ControllerName = "assistantController";

    DataModelObservable<AssistantDataModel> loadDeviceInfo();

    DataModelObservable<AssistantDataModel> request(String workOrderCode, String taskCode);

    DataModelObservable<AssistantDataModel> updateStatus(ConversationCode conversationCode);
}
