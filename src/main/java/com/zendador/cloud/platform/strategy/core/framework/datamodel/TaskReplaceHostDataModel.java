package com.zendador.cloud.platform.strategy.core.framework.datamodel;

public class TaskReplaceHostDataModel extends TaskInfoDataModel {

}
