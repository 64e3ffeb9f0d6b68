package com.zendador.cloud.platform.strategy.core.framework.datamodel;

/**
 * Result of handing the remote task host over to another expert.
 */
public class TaskReplaceHostDataModel extends TaskInfoDataModel {

}
