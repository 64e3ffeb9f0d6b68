/*
 * Forwards the diagnosis container's requests to a remote-method controller and hands each result
 * to the caller's consumer. Each request method asks the controller for an executable call and
 * runs it at once with the supplied ExecuteConsumer. The result therefore reaches the caller
 * through that consumer, not through a return value. The class keeps no state of its own beyond
 * the injected controller.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisContainerController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisContainerFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisContainerModelImpl
        extends DefaultModel<DefaultAuxDiagnosisDataModel>
        implements IDefaultAuxDiagnosisContainerFunction.Model {

    /**
     * Filled through ControllerInject under the name given here. Nothing in this class assigns it,
     * so every method depends on that binding being in place before it runs.
     */
    @ControllerInject(name = "auxiliaryDiagnosisContainerController")
    protected RmiAuxDiagnosisContainerController controller;

    public DefaultAuxDiagnosisContainerModelImpl(Context context) {
        super(context);
    }

    /**
     * Takes no arguments, so the controller alone decides which item is closed.
     */
    @Override
    public void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        controller.closeItem().execute(consumer);
    }

    @Override
    public void initContainer(String type, ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        controller.initContainer(type).execute(consumer);
    }

    @Override
    public void getInfoByDtc(String type, String brandId, String seriesId, String modelId, String dtcCode, boolean isInit, ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        controller.getInfoByDtc(type,brandId,seriesId,modelId,dtcCode,isInit).execute(consumer);

    }

    @Override
    public void getInfoByValue(String seriesId, String carModelId, String assemblyId, String value, boolean isInit, ExecuteConsumer<DefaultAuxDiagnosisDataModel> consumer) {
        controller.getInfoByValue(seriesId,carModelId,assemblyId,value,isInit).execute(consumer);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisDataModel> getController() {
        return controller;
    }
}
