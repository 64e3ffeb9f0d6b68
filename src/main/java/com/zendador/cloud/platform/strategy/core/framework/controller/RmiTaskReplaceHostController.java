package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;

public interface RmiTaskReplaceHostController extends RmiController<TaskReplaceHostDataModel> {

    String ControllerName = "taskReplaceHostController";

}
