/*
 * Declares a controller with a single call, searchTabList, which takes a tree node id, a second id
 * and a flag and delivers its result as an observable DefaultAuxDiagnosisDataModel, the same model
 * type the container controller uses.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import java.util.List;

/**
 * Operations of the controller registered as "auxDiagnosisController" ("auxiliaryDiagnosisController"
 * is the technician's RmiAuxiliaryDiagnosisController).
 */
public interface RmiAuxDiagnosisController extends RmiController<DefaultAuxDiagnosisDataModel> {

    String ControllerName = "auxDiagnosisController";

    DataModelObservable<DefaultAuxDiagnosisDataModel> searchTabList(String dtTreeNodeId, String id, boolean flag);
}
