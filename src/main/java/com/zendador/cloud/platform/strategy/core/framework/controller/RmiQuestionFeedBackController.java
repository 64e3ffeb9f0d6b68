package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public interface RmiQuestionFeedBackController extends RmiController<DefaultDataModel> {

    String ControllerName = "questionFeedBackController";

}
