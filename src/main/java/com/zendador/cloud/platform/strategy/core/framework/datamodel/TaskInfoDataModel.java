package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Result of a task action of the remote conversation (cancel, finish, transfer): the status fields
 * only.
 */
public class TaskInfoDataModel extends DefaultDataModel {

}
