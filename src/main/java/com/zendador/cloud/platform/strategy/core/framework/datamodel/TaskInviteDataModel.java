package com.zendador.cloud.platform.strategy.core.framework.datamodel;

public class TaskInviteDataModel extends TaskInfoDataModel {

}
