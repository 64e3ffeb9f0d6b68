/*
 * Handles the DTC list step of one-key diagnosis. The chosen assembly style or DtcInfoEntity is
 * forwarded to the injected one-key diagnose controller, and its OneKeyDiagnoseDataModel goes to
 * the consumer unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseDtcsModelImpl extends DefaultModel<OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcsFunction.Model
{

    @ControllerInject(name = "oneKeyDiagnoseController")
    protected RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseDtcsModelImpl(Context context) {
        super(context);
    }

    @Override
    public OneKeyDiagnoseDataModel initDataModel() {
        // Returns the inherited data model instead of a fresh one, so callers share the instance
        // the base class holds.
        return super.getDataModel();
    }

    @Override
    public RmiOneKeyDiagnoseController getController() {
        return controller;
    }

    @Override
    public void selectAssemblyStyle(int assemblyStyle, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        getController().selectAssemblyStyle(assemblyStyle).execute(consumer);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity dtcItem, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        // The controller entry point is selectVehicleDtcItem, and the item is passed through
        // unmodified.
        getController().selectVehicleDtcItem(dtcItem).execute(consumer);
    }

}
