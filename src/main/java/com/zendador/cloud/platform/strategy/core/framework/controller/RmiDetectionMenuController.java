/*
 * Declares the detection-menu calls: config, two disconnect calls, a set of forward calls and
 * showMenuList. Each answers with a DataModelObservable over DetectionMenuDataModel. Each forwardX
 * call takes no argument, and its target is fixed by the method it is.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

/**
 * Calls of the controller registered as "detectionMenuController"; it holds a DetectionMenuDataModel.
 */
public interface RmiDetectionMenuController extends RmiController<DetectionMenuDataModel> {

    String ControllerName = "detectionMenuController";

    DataModelObservable<DetectionMenuDataModel> config();

    DataModelObservable<DetectionMenuDataModel> disconnect();

    DataModelObservable<DetectionMenuDataModel> disconnectEcu();

    /**
     * Takes the target as a free string, so an unknown name is not caught at compile time, unlike
     * the fixed forwardX calls below.
     */
    DataModelObservable<DetectionMenuDataModel> forward(String routerName);

    DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey();

    DataModelObservable<DetectionMenuDataModel> forwardDiagnosis();

    DataModelObservable<DetectionMenuDataModel> forwardMenu();

    DataModelObservable<DetectionMenuDataModel> forwardOBDInfo();

    DataModelObservable<DetectionMenuDataModel> forwardOneKey();

    DataModelObservable<DetectionMenuDataModel> forwardRemote();

    DataModelObservable<DetectionMenuDataModel> forwardRewrite();

    DataModelObservable<DetectionMenuDataModel> showMenuList();
}
