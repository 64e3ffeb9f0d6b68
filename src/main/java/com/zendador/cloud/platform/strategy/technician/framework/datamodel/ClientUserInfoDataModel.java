package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Result of the technician account requests (offline times, password retrieval); the server's
 * answer travels in the model message.
 */
public class ClientUserInfoDataModel extends DefaultDataModel {
}
