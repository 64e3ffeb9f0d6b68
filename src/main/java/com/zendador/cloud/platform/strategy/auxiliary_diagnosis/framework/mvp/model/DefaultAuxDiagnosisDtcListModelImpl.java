/*
 * Serves the DTC list request. initData forwards its eleven filter and paging arguments to the
 * injected controller and runs the returned call with the caller's consumer, which receives a
 * DefaultAuxDiagnosisInfoDataModel. No state is kept beyond the controller, and getController
 * exposes that controller under the generic RmiController type.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisDtcListModelImpl
        extends DefaultModel<DefaultAuxDiagnosisInfoDataModel>
        implements IDefaultAuxDiagnosisListFunction.Model {

    /**
     * Bound by ControllerInject to the name given. It is never assigned here, so initData needs
     * that injection to have happened first.
     */
    @ControllerInject(name = "auxiliaryDiagnosisDtcListController")
    protected RmiAuxDiagnosisDtcListController controller;

    public DefaultAuxDiagnosisDtcListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultAuxDiagnosisInfoDataModel> getController() {
        return controller;
    }

    /**
     * Arguments reach the controller in the declared order. current and size are passed as plain
     * ints with no range check here, so any paging bounds are left to the controller.
     */
    @Override
    public void initData(String brandId, String seriesId, String modelId, String assemblyId, String electronicSeriesId,
                         String  assemblyMarkerId, String key, String markerOid, int markerType, int current, int size,
                         ExecuteConsumer<DefaultAuxDiagnosisInfoDataModel> consumer){
        controller.initData(brandId,seriesId,modelId,assemblyId,electronicSeriesId,assemblyMarkerId,key,markerOid,markerType,current,size).execute(consumer);
    }
}
