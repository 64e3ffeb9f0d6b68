package com.zendador.cloud.platform.strategy.core.framework.datamodel;

/**
 * Result of inviting an expert into the remote task.
 */
public class TaskInviteDataModel extends TaskInfoDataModel {

}
